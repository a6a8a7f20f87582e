package caldebex.module.iovation.private_

// The names the screens give the resource-id classes: each is the R class of its type (fields by
// resource name), or MetamapStringResources for strings.

typealias LayoutRes = R.layout
typealias LayoutIds = R.layout
typealias Layouts = R.layout
typealias LayoutResources = R.layout
typealias DrawableResources = R.drawable
typealias StringIds = MetamapStringResources
typealias StringResources = MetamapStringResources
