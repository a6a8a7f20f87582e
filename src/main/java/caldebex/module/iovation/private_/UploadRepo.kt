/*
 * Declares one upload call for the recording repos; uploadVideo only swaps the argument order, so
 * implementers write upload alone.
 */
package caldebex.module.iovation.private_

/**
 * Uploads one recorded file for the session (the verification id) and waits for the server's
 * verdict: the liveness, voice and video-agreement repos.
 */
interface UploadRepo {
    suspend fun upload(filePath: String, sessionId: String): VerifyResponse<Any?>

    /** The view models' name for [upload], session first. */
    suspend fun uploadVideo(sessionId: String, filePath: String): VerifyResponse<Any?> = upload(filePath, sessionId)
}
