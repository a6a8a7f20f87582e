/*
 * Declares a private, open subclass of BasePart with no members of its own.
 */
package caldebex.module.iovation.private_

private open class DefaultBase : BasePart()
