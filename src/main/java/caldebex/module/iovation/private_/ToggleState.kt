/*
 * A mutable pair of flags, visible and active, both given at construction.
 */
package caldebex.module.iovation.private_

class ToggleState(var visible: Boolean, var active: Boolean)
