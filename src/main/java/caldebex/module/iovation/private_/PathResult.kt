/*
 * Carries a prepared file's path on success, or the failure with an optional cause.
 */
package caldebex.module.iovation.private_

/**
 * A file prepared for the document screens (a PDF turned into an image, a copy): its path, or
 * the failure.
 */
sealed class PathResult {
    data class Success(val path: String) : PathResult()
    data class Failure(val cause: Throwable? = null) : PathResult()
}

