/*
 * Declares an internal sealed class with no members, which cannot be instantiated directly.
 */
package caldebex.module.iovation.private_

internal sealed class NonInstantiable
