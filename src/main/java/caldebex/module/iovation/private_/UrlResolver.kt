/*
 * Chooses the host names for the API, media upload, web verification and front-end builds from the
 * environment in the prefetched config. Staging and Production use fixed hosts, while Devel builds
 * its hosts from the environment's name. A missing config or environment, or any other Environment
 * subtype, throws IllegalArgumentException.
 */
package caldebex.module.iovation.private_

import com.bravirex.metamap_sdk.metadata.Environment

class UrlResolver(
  private val prefetchDataHolder: PrefetchDataHolder
) {
  
  fun resolveUrls(): UrlsHolder {
    val environment: Environment? = prefetchDataHolder.config?.environment
  
    // Values carry no scheme, and prsBaseUrl also includes a path. For Devel, the environment's
    // name becomes the second label of every host.
    return when (environment) {
      is Environment.Staging -> UrlsHolder(
        baseUrl = "api.stage.getmati.com",
        uploadUrl = "media.stage.getmati.com",
        webVerificationBaseUrl = "product.staging.getmati.com",
        prsBaseUrl = "product-frontend-builds-staging.bravirex.com/stage-builds"
      )
    
      is Environment.Production -> UrlsHolder(
        baseUrl = "api.getmati.com",
        uploadUrl = "media.getmati.com",
        webVerificationBaseUrl = "product.getmati.com",
        prsBaseUrl = "product-frontend-builds.bravirex.com/builds"
      )
    
      is Environment.Devel -> UrlsHolder(
        baseUrl = "api.${environment.name}.mati.io",
        uploadUrl = "media.${environment.name}.mati.io",
        webVerificationBaseUrl = "product.${environment.name}.mati.io",
        prsBaseUrl = "product-frontend-builds.${environment.name}.mati.io/builds"
      )
    
      else -> throw IllegalArgumentException("Unhandled environment")
    }
  }
  
  /**
   * Plain value holder returned by resolveUrls, one instance per call.
   */
  data class UrlsHolder(
    val baseUrl: String,
    val uploadUrl: String,
    val webVerificationBaseUrl: String,
    val prsBaseUrl: String
  )
}
