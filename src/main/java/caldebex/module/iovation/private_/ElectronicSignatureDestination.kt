/*
 * Declares a destination that passes the fixed route string "electronicSignature" to
 * RouteDestination.
 */
package caldebex.module.iovation.private_

class ElectronicSignatureDestination : RouteDestination("electronicSignature")
