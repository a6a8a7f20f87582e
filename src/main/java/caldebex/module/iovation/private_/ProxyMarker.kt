/*
 * Declares a PointerMarker subtype that adds no members of its own.
 */
package caldebex.module.iovation.private_

internal interface ProxyMarker : PointerMarker
