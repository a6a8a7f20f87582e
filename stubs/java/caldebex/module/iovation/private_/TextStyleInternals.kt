package caldebex.module.iovation.private_

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

// Stand-ins for members that ui-text keeps internal, used by TextStyle: the foreground (colour or
// brush with alpha) of a span style, a SpanStyle built from one, the attribute merges of a span style
// (fastMerge) and of a paragraph style, the layout and style comparisons of span styles, and the
// platform style built from parts.

/** A span style's foreground: a [color], or a [brush] drawn with [alpha]. */
class TextForeground(val color: Color, val brush: Brush?, val alpha: Float) {
    /**
     * A colour foreground's alpha is NaN here; ui-text's colour foreground reports the colour's
     * own alpha instead.
     */
    companion object {
        /** The foreground of a plain [color]. */
        fun from(color: Color): TextForeground = TextForeground(color, null, Float.NaN)
    }
}

val SpanStyle.textForegroundStyle: TextForeground
    get() = TextForeground(color, brush, alpha)

fun SpanStyle(
    foreground: TextForeground, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
    fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: TextUnit,
    baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?,
    background: Color, textDecoration: TextDecoration?, shadow: Shadow?, platformStyle: PlatformSpanStyle?,
    drawStyle: DrawStyle?
): SpanStyle = if (foreground.brush != null) {
    SpanStyle(foreground.brush, foreground.alpha, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
        fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background,
        textDecoration, shadow, platformStyle, drawStyle)
} else {
    SpanStyle(foreground.color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow,
        platformStyle, drawStyle)
}

/**
 * Merges the given attributes into this span style (a given value wins, an unspecified or null one
 * keeps this style's) through the public merge; this same instance when every given attribute is
 * unspecified.
 */
fun SpanStyle.fastMerge(
    color: Color, brush: Brush?, alpha: Float, fontSize: TextUnit, fontWeight: FontWeight?,
    fontStyle: FontStyle?, fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?,
    letterSpacing: TextUnit, baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?,
    localeList: LocaleList?, background: Color, textDecoration: TextDecoration?, shadow: Shadow?,
    platformStyle: PlatformSpanStyle?, drawStyle: DrawStyle?
): SpanStyle {
    val other = if (brush != null) {
        SpanStyle(brush, alpha, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
            letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow,
            platformStyle, drawStyle)
    } else {
        SpanStyle(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
            letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow,
            platformStyle, drawStyle)
    }
    return if (other == SpanStyle()) this else merge(other)
}

/** Merges the given attributes into this paragraph style; this same instance when none is given. */
fun ParagraphStyle.mergeAttributes(
    textAlign: TextAlign?, textDirection: TextDirection?, lineHeight: TextUnit, textIndent: TextIndent?,
    platformStyle: PlatformParagraphStyle?, lineHeightStyle: LineHeightStyle?, lineBreak: LineBreak?,
    hyphens: Hyphens?, textMotion: TextMotion?
): ParagraphStyle {
    val other = ParagraphStyle(textAlign ?: TextAlign.Unspecified, textDirection ?: TextDirection.Unspecified,
        lineHeight, textIndent, platformStyle, lineHeightStyle, lineBreak ?: LineBreak.Unspecified,
        hyphens ?: Hyphens.Unspecified, textMotion)
    return if (other == ParagraphStyle()) this else merge(other)
}

/** Whether [other] lays text out the same: every attribute but colour, background, decoration, shadow and draw style. */
fun SpanStyle.hasSameLayout(other: SpanStyle): Boolean =
    this === other || (fontSize == other.fontSize && fontWeight == other.fontWeight &&
        fontStyle == other.fontStyle && fontSynthesis == other.fontSynthesis && fontFamily == other.fontFamily &&
        fontFeatureSettings == other.fontFeatureSettings && letterSpacing == other.letterSpacing &&
        baselineShift == other.baselineShift && textGeometricTransform == other.textGeometricTransform &&
        localeList == other.localeList && platformStyle == other.platformStyle)

/** Whether [other] has the same layout and the same drawing attributes. */
fun SpanStyle.hasSameStyle(other: SpanStyle): Boolean = this == other

/** The platform style made of the two parts; null when both are null. */
fun createPlatformStyle(spanStyle: PlatformSpanStyle?, paragraphStyle: PlatformParagraphStyle?): PlatformTextStyle? =
    if (spanStyle == null && paragraphStyle == null) null else PlatformTextStyle(spanStyle, paragraphStyle)
