/*
 * Gathers helpers for the liveness and voice screens. Errors become LogEntry values and are logged
 * as "type: message". Player-fit calls pass through to fitVideo. VoicePrompt picks the digits the
 * voice step asks the user to say, and resolvePlaceholder reads them from Koin for {digits}.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.media.MediaPlayer
import android.view.TextureView
import com.bravirex.metamap_sdk.R

// The liveness and voice screens' names: error logging, the error screen's data, the recorded
// video's fit in its view, and the voice step's texts and digits.

/** One error to log: its message and the exception's class. */
data class LogEntry(val message: String, val type: String)

object LogEntries {
    /**
     * A null message becomes an empty string; the type is the exception's fully qualified class
     * name, such as java.io.IOException.
     */
    fun fromException(e: Throwable) = LogEntry(e.message ?: "", e.javaClass.name)
}

fun Throwable.toLogEntry() = LogEntries.fromException(this)

/** Logs an error that the screen caught and carried on from. */
object ErrorLogger {
    // An IOException with message "timeout" is logged as "java.io.IOException: timeout".
    fun log(entry: LogEntry) = SdkLogger.logError("${entry.type}: ${entry.message}")
}

/** The generic error screen's data, with the generic icon. */
fun createErrorInput(title: String, description: String?, buttonText: String) =
    ErrorScreenInputData(title = title, description = description, buttonText = buttonText)

/** The recorded video fitted to its view ([fitVideo]) under the liveness screens' names. */
fun TextureView.adjustToPlayer(player: MediaPlayer, isFrontLens: Boolean) = fitVideo(player, isFrontLens)

/**
 * Another name for adjustToPlayer, taking the same arguments.
 */
fun TextureView.initPlayerSizeAndScaling(player: MediaPlayer, isFrontLens: Boolean) = adjustToPlayer(player, isFrontLens)

/** The voice hint screen's text. */
class HintProvider(private val context: Context) {
    fun hintText(): String = context.getString(R.string.metamap_say_these_numbers_out_loud)
}

/**
 * The voice camera screen's prompt and the digits to say: the ones the server sent back with the
 * last voice error, else six random digits kept for this run.
 */
class VoicePrompt(private val context: Context, private val biometricRuntimeRepo: BiometricRuntimeRepo) {
    /**
     * Lazy, so the digits are drawn once per VoicePrompt and stay the same on every later read:
     * six digits from 0 to 9 joined by single spaces, like "4 0 7 7 1 9".
     */
    private val randomDigits by lazy { (1..6).map { (0..9).random() }.joinToString(" ") }

    /**
     * Read on each access, so a voiceData set later takes the place of the random digits.
     */
    val digits: String get() = biometricRuntimeRepo.voiceData ?: randomDigits

    fun getText(): String = context.getString(R.string.metamap_please_pronounce_the_following_numbers)
}

/** The value of a {placeholder} in the voice texts: {digits} is the digits to say; others are empty. */
fun resolvePlaceholder(name: String): String =
    if (name == "digits") SdkKoinContext.koin.get<VoicePrompt>().digits else ""
