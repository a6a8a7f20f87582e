/*
 * Plays a video in a TextureView that fills the frame and clips all child drawing to a circle
 * centred in the view. playVideo installs a surface listener, and that listener creates, prepares
 * and starts a MediaPlayer once the texture surface exists. The player is released when the
 * surface is destroyed or when another video is started.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout

class RoundVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val textureView = TextureView(context)
    private var mediaPlayer: MediaPlayer? = null
    /**
     * These lazy values are computed once, on first use in dispatchDraw. After that they stay
     * fixed, so a later size change keeps the first circle.
     */
    private val centerX: Float by lazy {
        width / 2f
    }
    private val centerY: Float by lazy {
        height / 2f
    }
    private val radius: Float by lazy {
        // For a 200x100 view the centre is (100, 50), so the radius is 50 and the circle touches
        // the top and bottom edges.
        minOf(centerX, centerY)
    }

    private val shapePath: Path by lazy {
        Path().apply {
            addCircle(centerX, centerY, radius, Path.Direction.CW)
        }
    }

    init {
        // Встановлюємо TextureView як дитину FrameLayout
        textureView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(textureView)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(shapePath)
        super.dispatchDraw(canvas)
    }

    fun playVideo(
        uri: Uri,
        looping: Boolean = true,
        volume: Float = 0f
    ) {
        // Playback starts when the surface becomes available, or at once if it already is. Calling
        // this again replaces the listener and releases the earlier video's player.
        mediaPlayer?.release()
        mediaPlayer = null
        textureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    mediaPlayer = MediaPlayer().apply {
                        setSurface(Surface(surface))
                        setDataSource(context, uri)
                        // prepare() is synchronous, so it blocks the callback thread until the
                        // source is ready.
                        prepare()
                        setVolume(volume, volume)
                        isLooping = looping
                        start()
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
            ) { /* Не потрібно */ }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) { /* Не потрібно */
            }
        }
        // An already available surface will not fire the callback again, so the listener is called
        // directly here.
        textureView.surfaceTexture?.let {
            textureView.surfaceTextureListener?.onSurfaceTextureAvailable(it, textureView.width, textureView.height)
        }
    }
}
