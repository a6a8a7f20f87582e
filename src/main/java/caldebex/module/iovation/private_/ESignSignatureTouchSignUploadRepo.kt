package caldebex.module.iovation.private_

/** Uploads the drawn e-sign signature image (a file path) for a verification. */
interface ESignSignatureTouchSignUploadRepo {
    suspend fun upload(id: String, image: String): VerifyResponse<Any?>
}
