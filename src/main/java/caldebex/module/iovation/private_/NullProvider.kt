package caldebex.module.iovation.private_

/**
 * Always returns null; callers must handle having no default.
 */
fun getDefault(): ProvidedValue? = null
