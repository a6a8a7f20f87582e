/*
 * Holds the resolver that answers token requests; a lambda can serve as one.
 */
package caldebex.module.iovation.private_

/**
 * Gives token lookups their resolver.
 */
class LookupProvider(val resolver: Resolver) {
    fun interface Resolver {
        fun resolve(request: TokenRequest): Any?
    }
}
