/*
 * Declares an empty, stateless object with no members of its own.
 */
package caldebex.module.iovation.private_

public object Singleton
