/*
 * A TypedThrowable built from a type string, which it also keeps privately.
 */
package caldebex.module.iovation.private_

class TypedFailure(
    private val type: String
) : TypedThrowable(type)
