package caldebex.module.iovation.private_

// The drawable ids by resource name (the languages' flags).
typealias MetamapDrawables = R.drawable
