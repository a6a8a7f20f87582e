/*
 * Keeps the current verification runtime and the last voice sample. Both are @Volatile, so every
 * thread sees the latest write. setRuntime drops the voice sample whenever the verification
 * changes.
 */
package caldebex.module.iovation.private_

/** The verification that the biometric steps run for. */
data class BiometricRuntime(val verificationId: String)

/**
 * What the biometric steps keep while a verification runs: its runtime and the voice sample that
 * the server last sent back with a voice-liveness error, for the next attempt.
 */
class BiometricRuntimeRepo {

    @Volatile
    var runtime: BiometricRuntime? = null
        private set

    @Volatile
    var voiceData: String? = null
        private set

    fun setRuntime(runtime: BiometricRuntime) {
        // Another verification starts without the last one's voice sample.
        if (runtime != this.runtime) voiceData = null
        this.runtime = runtime
    }

    fun saveVoiceData(voiceData: String) {
        this.voiceData = voiceData
    }
}
