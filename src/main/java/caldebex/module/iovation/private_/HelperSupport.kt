/*
 * Gathers small platform helpers: soft keyboard control, bit-depth and bitmap-config code tables,
 * tile mode codes and byte-order setup. It also holds a few interfaces that carry only the members
 * their users call. The only shared state is the empty Handle in ValueUtils.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.media.AudioFormat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Helpers that the files of this package call and nothing else defined.

object FileUtils {
    /** The whole file as UTF-8 text. */
    @JvmStatic
    @Throws(IOException::class)
    fun readText(file: File): String? = file.readText()
}

object ViewUtils {
    @JvmStatic
    fun hideKeyboard(view: View) {
        // The safe cast turns an unexpected service into null, so the call below is skipped
        // instead of throwing.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the field and asks for the keyboard on it. */
    @JvmStatic
    fun showKeyboard(editText: EditText) {
        // Focus is requested first so that the keyboard opens for this field.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * The PCM encoding ([AudioFormat]) of a sample size in bits; 0 (invalid) for other sizes. The same
 * as media3's Util.getPcmEncoding, whose class can't load off a device.
 */
object PcmEncodings {
    @JvmStatic
    fun forBitDepth(bits: Int): Int = when (bits) {
        8 -> AudioFormat.ENCODING_PCM_8BIT
        16 -> AudioFormat.ENCODING_PCM_16BIT
        // 24-bit samples map to the packed three-byte encoding. For example, forBitDepth(12) falls
        // through to ENCODING_INVALID.
        24 -> AudioFormat.ENCODING_PCM_24BIT_PACKED
        32 -> AudioFormat.ENCODING_PCM_32BIT
        else -> AudioFormat.ENCODING_INVALID
    }
}

/** Tile mode codes: clamp 0, repeated 1, mirror 2, decal 3. */
object TileModeConstants {
    /**
     * The modes are plain ints, so callers compare them with matches without touching
     * Shader.TileMode.
     */
    fun clamp(): Int = 0

    fun repeated(): Int = 1

    fun mirror(): Int = 2

    fun decal(): Int = 3

    fun matches(mode: Int, other: Int): Boolean = mode == other
}

/** Reaches what API 31 (S) added; call only there. */
object Api31Impl {
    /**
     * Naming DECAL only here keeps that API 31 enum constant inside this one object.
     */
    fun decalTileMode(): Shader.TileMode = Shader.TileMode.DECAL
}

/**
 * Each call builds a new SemanticVersion of 1, 0, 0.
 */
object VersionDefaults {
    /** The first release, 1.0.0. */
    fun initial(): SemanticVersion = SemanticVersion(1, 0, 0)
}

/** Allocates and takes back byte buffers ([HeapBufferAllocator]). */
interface BufferAllocator {
    fun reset(instance: ByteBuffer)

    fun allocate(size: Int): ByteBuffer
}

/**
 * ByteBuffer.order changes the buffer it is called on and returns it, so wrap hands back the same
 * buffer, not a new one.
 */
object ByteBufferHelper {
    /** Sets the buffer to network (big-endian) byte order. */
    fun wrap(buffer: ByteBuffer): ByteBuffer = buffer.order(ByteOrder.BIG_ENDIAN)
}

/** A bitmap to draw: its size and pixel format ([toPixelFormat]). */
interface BitmapSource {
    fun prepare()

    fun getPixelFormat(): Int

    val height: Int
    val width: Int
}

/** Pixel format codes: ARGB_8888 0, ALPHA_8 1, RGB_565 2, RGBA_F16 3, HARDWARE 4; others 0. */
fun Bitmap.Config?.toPixelFormat(): Int = when (this) {
    // Null and ARGB_8888 both give 0, as do configs not listed here, such as RGBA_1010102.
    Bitmap.Config.ALPHA_8 -> 1
    Bitmap.Config.RGB_565 -> 2
    Bitmap.Config.RGBA_F16 -> 3
    Bitmap.Config.HARDWARE -> 4
    else -> 0
}

/** A 16-bit unsigned value kept in a Short ([ShortArrayCollection]). */
@JvmInline
value class UnsignedShort(private val data: Short) {
    fun toShort(): Short = data

    /**
     * Masking with 0xFFFF reads the bits as unsigned, so a stored -1 prints as 65535.
     */
    override fun toString(): String = (data.toInt() and 0xFFFF).toString()
}

/** Builds a primitive array of type [A] that grows as values are appended. */
abstract class PrimitiveBufferBuilder<A> {
    abstract val size: Int

    /**
     * By default this asks for room for one value more than the current size.
     */
    abstract fun ensureCapacity(requestedSize: Int = size + 1)

    fun ensureExtraCapacity(requiredCapacity: Int = 1) {
        // For example, with size 5, ensureExtraCapacity(3) asks ensureCapacity(8).
        ensureCapacity(size + requiredCapacity)
    }

    abstract fun toArray(): A
}

/** Maps animation time to a value ([SpringInterpolator]). */
interface InterpolationEngine {
    fun getInterpolation(input: Float): Float

    fun getVelocity(): Float

    fun isFinished(): Boolean
}

/** A handle to a value ([Holder]). */
interface Handle

object ValueUtils {
    /**
     * One empty handle is shared, so every wrap(null) returns the same instance.
     */
    private val EMPTY: Handle = object : Handle {}

    /** The handle itself, or an empty handle for null. */
    @JvmStatic
    fun wrap(value: Handle?): Handle = value ?: EMPTY
}

/**
 * MethodResult and the callbacks below are fun interfaces, so a lambda can serve as each one.
 */
interface MethodChannelBridge {
    /** Receives the result of a method call. */
    fun interface MethodResult {
        fun success(result: Any?)
    }
}

interface ResultListenerHost {
    fun interface ResultListener {
        fun onResult(value: Int)
    }
}

interface AuthenticationCallback {
    fun interface Listener {
        fun onSuccess(n: Int)
    }
}

/** The shared [Defaults] instance. */
object SharedDefaults : Defaults
