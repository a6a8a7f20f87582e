package caldebex.module.iovation.private_

/** A hand-written binding of one of the SDK's layouts (no binding generator runs): androidx's ViewBinding. */
interface LayoutBinding : androidx.viewbinding.ViewBinding

/** LayoutBinding as this package's Java bindings name it. */
interface ViewBinding : LayoutBinding
