/*
 * Suspending HTTP calls by path, each yielding an HttpResult; get takes an optional query, and
 * post, put and patch take a JSONObject body.
 */
package caldebex.module.iovation.private_

import org.json.JSONObject

/**
 * Interface for API interactions.
 */
interface ApiService {
    suspend fun get(path: String, query: String? = null): HttpResult
    suspend fun post(path: String, body: JSONObject): HttpResult
    suspend fun put(path: String, body: JSONObject): HttpResult
    suspend fun patch(path: String, body: JSONObject): HttpResult
    suspend fun delete(path: String): HttpResult
}
