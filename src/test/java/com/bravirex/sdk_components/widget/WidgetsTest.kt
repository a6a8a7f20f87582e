/*
 * Builds the SDK's custom views directly on a themed application context and checks each against
 * its attributes, size or a driven clock. Animation frames stay paused, so every time-based check
 * moves the main looper clock with idleMainLooper and reads the state that clock reaches. layoutAt
 * gives a view an exact size without a parent. Views that read SDK configuration get a
 * PrefetchDataHolder from a Koin application started and stopped inside their test.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.TextureView
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import caldebex.module.iovation.private_.AttrResourceIds
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.feature.document.fragment.CpfEditText
import com.bravirex.sdk_components.feature.videokyc.TimerView
import com.bravirex.sdk_components.widget.document.DocumentCameraOverlay
import com.bravirex.sdk_components.widget.liveness.LivenessHintItem
import com.bravirex.sdk_components.widget.liveness.RecordButton
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * MetamapSdkTheme over the application context supplies the theme attributes the custom views
     * resolve when they inflate.
     */
    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.MetamapSdkTheme)

    @Before
    fun framesFollowTheClock() {
        // Animation frames run only as the tests move the clock.
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Exact measure specs, then a layout at the origin, so the view's size and its children's
     * bounds are fixed for drawing and assertions.
     */
    private fun View.layoutAt(width: Int, height: Int) {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    @Test
    fun editTextsShowTheirErrorState() {
        // Both views expose their error flag through drawable state, which their selectors read,
        // and setError(false) must remove the state again.
        val editText = MetamapEditText(context, null)
        val layout = MetamapConstraintLayout(context)
        editText.setError(true)
        layout.setError(true)
        assertTrue(editText.drawableState.contains(AttrResourceIds.state_error))
        assertTrue(layout.drawableState.contains(AttrResourceIds.cl_state_error))
        editText.setError(false)
        assertFalse(editText.drawableState.contains(AttrResourceIds.state_error))
        // Selectors name the attrs through R: the resource table keeps AttrResourceIds' ids.
        assertEquals(AttrResourceIds.state_error, R.attr.state_error)
        assertEquals(AttrResourceIds.cl_state_error, R.attr.cl_state_error)
    }

    @Test
    fun cpfEditTextChecksBothVerificationDigits() {
        val cpf = CpfEditText(context)
        // The four group fields in order; type fills them pairwise, so passing fewer groups leaves
        // the remaining fields as they were.
        val fields = listOf(R.id.et1, R.id.et2, R.id.et3, R.id.et4).map { cpf.findViewById<EditText>(it) }
        val error = cpf.findViewById<View>(R.id.ivError)
        fun type(vararg groups: String) = fields.zip(groups).forEach { (field, text) -> field.setText(text) }

        assertEquals(CpfEditText.State.Empty, cpf.state.value)
        // Three groups and one digit leave the number incomplete, so the state is Invalid while
        // the error icon stays hidden.
        type("111", "444", "7")
        assertEquals(CpfEditText.State.Invalid, cpf.state.value)
        assertEquals(View.INVISIBLE, error.visibility)
        // By the CPF rule, 111444777 gives check digits 3 (162 mod 11 = 8, 11 − 8) and 5 (204 mod
        // 11 = 6, 11 − 6). So "36" fails only the second digit, and the complete number shows the
        // error icon.
        type("111", "444", "777", "36")
        assertEquals(CpfEditText.State.Invalid, cpf.state.value)
        assertEquals(View.VISIBLE, error.visibility)
        fields[3].setText("35")
        assertEquals(CpfEditText.State.Valid, cpf.state.value)
        // getText joins the groups in the dotted CPF form, with a dash before the check digits.
        assertEquals("111.444.777-35", cpf.getText())
        // One repeated digit passes the checksum but is refused.
        type("111", "111", "111", "11")
        assertEquals(CpfEditText.State.Invalid, cpf.state.value)
    }

    @Test
    fun passCodeViewTakesItsLengthAndReportsTheCode() {
        // pass_code_length comes from an XML attribute set, as it would in a layout.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.pass_code_length, "4").build()
        val view = PassCodeView(context, attrs)
        val reported = mutableListOf<Pair<String, Boolean>>()
        view.setOnChangeListener { code, completed -> reported += code to completed }
        // "123456" is cut to its first four digits and reported complete; clear then reports an
        // empty, incomplete code.
        view.setText("12")
        view.setText("123456")
        view.clear()
        assertEquals(listOf("12" to false, "1234" to true, "" to false), reported)
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val res = context.resources
        // Four symbols and the three gaps between them, plus horizontal padding, are what an
        // unspecified measure gives.
        val expected = 4 * res.getDimension(R.dimen.mm_symbol_view_width) + 3 * res.getDimension(R.dimen.mm_symbols_spacing)
        assertEquals(expected.toInt() + view.paddingLeft + view.paddingRight, view.measuredWidth)
    }

    @Test
    fun recordButtonFillsItsRingArmsAfterTheDelayAndStaysResetWhileARecordingRuns() {
        // Laid out at 200×200 so it has room to draw its ring; the armed action counts only the
        // clicks the button accepts.
        val button = RecordButton(context, null)
        button.layoutAt(200, 200)
        var clicks = 0
        button.setArmedClickAction { clicks++ }
        // Draws onto a Canvas that records only arc sweeps; single requires exactly one arc per
        // draw.
        fun sweep(): Float {
            val sweeps = mutableListOf<Float>()
            button.draw(object : Canvas() {
                override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
                    sweeps += sweepAngle
                }
            })
            return sweeps.single()
        }
        // The click 20 ms after the start comes before the button is armed, so the action does not
        // run.
        button.startRecording(1_000, 4_000)
        // The first frame fixes the animation's start time.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        button.performClick()
        assertEquals(0, clicks)

        // About 2,020 ms after the start the ring is half drawn (180° within 10°), and a click now
        // runs the action.
        ShadowLooper.idleMainLooper(2_000, TimeUnit.MILLISECONDS)
        assertEquals(180f, sweep(), 10f)
        button.performClick()
        assertEquals(1, clicks)

        // A reset during the animation, or before a new recording's delay ends, holds.
        button.reset()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        button.startRecording(1_000, 4_000)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        button.reset()
        ShadowLooper.idleMainLooper(2_000, TimeUnit.MILLISECONDS)
        // A reset mid-animation and a reset 20 ms into a new recording both hold: the ring draws a
        // zero sweep and the click below is not counted.
        assertEquals(0f, sweep(), 0f)
        button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun roundVideoViewPlaysANewVideoOnItsSurfaceAndReleasesTheEarlierPlayer() {
        val players = mutableListOf<MediaPlayer>()
        // Keeps every player the view creates, in order of creation.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val videos = listOf("first", "second").map { Uri.parse("android.resource://${context.packageName}/raw/$it") }
        // Each resource Uri is registered with a 1,000 ms duration and no preparation delay, so
        // the shadow players can load it.
        videos.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, it), ShadowMediaPlayer.MediaInfo(1_000, 0)) }
        val view = RoundVideoView(context, null)
        // The view's first child is its TextureView.
        val texture = view.getChildAt(0) as TextureView
        view.playVideo(videos[0])
        // The texture's surface becomes available (a drawing pass would make it).
        texture.setSurfaceTexture(SurfaceTexture(0))
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(texture.surfaceTexture!!, 100, 100)
        // A second video replaces the first: the earlier player must reach END, and a new one must
        // start on the existing surface with the second Uri as its source.
        view.playVideo(videos[1])
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.STARTED), players.map { shadowOf(it).state })
        assertEquals(DataSource.toDataSource(context, videos[1]), shadowOf(players[1]).dataSource)
    }

    @Test
    fun timerViewCountsDownAndCancels() {
        val timer = TimerView(context)
        // sweepAngle is private, so it is read through reflection.
        val sweep = TimerView::class.java.getDeclaredField("sweepAngle").apply { isAccessible = true }
        // After 20 ms to start the animation and one more second, the sweep of the 4-second
        // countdown is near 90°, a quarter of 360.
        timer.startTimer(4)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(90f, sweep.getFloat(timer), 10f)
        // cancelTimer resets the sweep to 0 at once, without the looper running.
        timer.cancelTimer()
        assertEquals(0f, sweep.getFloat(timer), 0f)
    }

    @Test
    fun hintItemAndOverlayFollowTheirAttributesAndSize() {
        // hasTopDivider "false" hides only the top divider, and hintText becomes the tvHint text.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.hasTopDivider, "false")
            .addAttribute(R.attr.hintText, "Look at the camera")
            .build()
        val item = LivenessHintItem(context, attrs)
        assertEquals(View.GONE, item.findViewById<View>(R.id.topDivider).visibility)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.bottomDivider).visibility)
        assertEquals("Look at the camera", item.findViewById<TextView>(R.id.tvHint).text.toString())

        val overlay = DocumentCameraOverlay(context, null)
        val image = ColorDrawable()
        overlay.documentPreviewImage = image
        // In a 1000×2000 overlay the document image spans 200 to 800 across and 580 to 1540 down,
        // 600×960 px, inset by the _20sdp margin on every side.
        overlay.layoutAt(1000, 2000)
        val margin = context.resources.getDimension(R.dimen._20sdp).toInt()
        assertEquals(listOf(200 + margin, 580 + margin, 800 - margin, 1540 - margin), image.bounds.run { listOf(left, top, right, bottom) })

        // The plain text set on the view must come back as Spanned text carrying one
        // UnderlineSpan.
        val underlined = UnderlineTextView(context)
        underlined.text = "Resend code"
        val spans = (underlined.text as Spanned).getSpans(0, underlined.text.length, UnderlineSpan::class.java)
        assertEquals(1, spans.size)
    }

    @Test
    fun toolbarShowsAndWiresItsButtons() {
        // Clicking tvToolbarClose calls the close listener, and the back image and logo shimmer
        // settings are read back through isBackImageVisible and sflToolbarLogo.
        val toolbar = MetamapToolbar(context)
        var closed = false
        toolbar.setOnCloseClickListener { closed = true }
        toolbar.setBackImageVisible(false)
        toolbar.setLogoShimmeringVisible(true)
        toolbar.findViewById<View>(R.id.tvToolbarClose).performClick()
        assertTrue(closed)
        assertFalse(toolbar.isBackImageVisible)
        assertEquals(View.VISIBLE, toolbar.findViewById<View>(R.id.sflToolbarLogo).visibility)
        // Theme.NONE leaves a ColorDrawable background with color 0, fully transparent.
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
        assertEquals(0, (toolbar.background as ColorDrawable).color)
    }

    @Test
    fun primaryIconButtonShowsTheConfigColours() {
        // The button reads its colours from the holder in Koin, so a one-module Koin application
        // is started with it and stopped in finally even when an assertion fails.
        val holder = PrefetchDataHolder().apply {
            setConfig(PrefetchConfig(buttonColor = Color.GREEN, buttonTextColor = Color.BLACK))
        }
        SdkKoinContext.start(koinApplication { modules(module { single { holder } }) })
        try {
            val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.isPrimary, "true").build()
            val button = MetamapIconButton(context, attrs)
            assertEquals(Color.GREEN, button.backgroundTintList!!.defaultColor)
            assertEquals(Color.BLACK, button.currentTextColor)
            // When disabled, the tint switches from the config colour to metamap_color_disabled.
            button.isEnabled = false
            assertEquals(ContextCompat.getColor(context, R.color.metamap_color_disabled), button.backgroundTintList!!.defaultColor)
        } finally {
            SdkKoinContext.stop()
        }
    }
}
