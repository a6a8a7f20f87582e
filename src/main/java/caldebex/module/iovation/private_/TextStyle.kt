/*
 * Holds a text style as three parts: a span style, a paragraph style and an optional platform
 * style. Each attribute getter reads from the part that owns it. The constructors turn a flat
 * attribute list into those parts; null align, direction, line break and hyphens become their
 * Unspecified values. The merge overloads layer set values over this style, and copy rebuilds the
 * style with chosen attributes replaced. Equality and hashing cover all three parts. merge treats
 * Default, the all-unspecified instance, as a no-op.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.ParagraphStyle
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

/**
 * Text style made of a [SpanStyle], a [ParagraphStyle] and an optional [PlatformTextStyle].
 */
class TextStyle(
    spanStyle: SpanStyle,
    paragraphStyle: ParagraphStyle,
    platformStyle: PlatformTextStyle?
) {
    /**
     * The span style part of this style.
     */
    val spanStyle: SpanStyle = spanStyle

    /**
     * The paragraph style part of this style.
     */
    val paragraphStyle: ParagraphStyle = paragraphStyle

    /**
     * Represents the current platform text style.
     */
    val platformStyle: PlatformTextStyle? = platformStyle

    /**
     * Derives the platform style from the platform parts carried by the span and paragraph styles,
     * through createPlatformStyle. mergeParagraphStyle, both merge overloads and the
     * named-argument calls with two parts all resolve to this constructor.
     */
    constructor(spanStyle: SpanStyle, paragraphStyle: ParagraphStyle) : this(
        spanStyle,
        paragraphStyle,
        createPlatformStyle(spanStyle.platformStyle, paragraphStyle.platformStyle)
    )

    /**
     * A given platformStyle is split up: its spanStyle goes into SpanStyle and its paragraphStyle
     * into ParagraphStyle, and the whole object is also kept as the third part. No brush or alpha
     * parameter exists, so these come from SpanStyle's handling of a plain color. For example,
     * TextStyle(textAlign = null).textAlign reads back as TextAlign.Unspecified, not null.
     */
    constructor(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontSynthesis: FontSynthesis? = null,
        fontFamily: FontFamily? = null,
        fontFeatureSettings: String? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        baselineShift: BaselineShift? = null,
        textGeometricTransform: TextGeometricTransform? = null,
        localeList: LocaleList? = null,
        background: Color = Color.Unspecified,
        textDecoration: TextDecoration? = null,
        shadow: Shadow? = null,
        drawStyle: DrawStyle? = null,
        textAlign: TextAlign? = null,
        textDirection: TextDirection? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        textIndent: TextIndent? = null,
        platformStyle: PlatformTextStyle? = null,
        lineHeightStyle: LineHeightStyle? = null,
        lineBreak: LineBreak? = null,
        hyphens: Hyphens? = null,
        textMotion: TextMotion? = null
    ) : this(
        SpanStyle(
            color,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            textGeometricTransform,
            localeList,
            background,
            textDecoration,
            shadow,
            platformStyle?.spanStyle,
            drawStyle
        ),
        ParagraphStyle(
            textAlign ?: TextAlign.Unspecified,
            textDirection ?: TextDirection.Unspecified,
            lineHeight,
            textIndent,
            platformStyle?.paragraphStyle,
            lineHeightStyle,
            lineBreak ?: LineBreak.Unspecified,
            hyphens ?: Hyphens.Unspecified,
            textMotion
        ),
        platformStyle
    )

    /**
     * Neither constructor takes alpha, so its value is whatever the span style derived.
     */
    val alpha: Float get() = spanStyle.alpha

    /**
     * See [SpanStyle.background]
     */
    val background: Color get() = spanStyle.background

    /**
     * See [SpanStyle.baselineShift]
     */
    val baselineShift: BaselineShift? get() = spanStyle.baselineShift

    /**
     * See [SpanStyle.brush]
     */
    val brush: Brush? get() = spanStyle.brush

    /**
     * See [SpanStyle.color]
     */
    val color: Color get() = spanStyle.color

    /**
     * See [SpanStyle.drawStyle]
     */
    val drawStyle: DrawStyle? get() =  spanStyle.drawStyle

    /**
     * See [SpanStyle.fontFamily]
     */
    val fontFamily: FontFamily? get() = spanStyle.fontFamily

    /**
     * See [SpanStyle.fontFeatureSettings]
     */
    val fontFeatureSettings: String? get() = spanStyle.fontFeatureSettings

    /**
     * See [SpanStyle.fontSize]
     */
    val fontSize: TextUnit get() = spanStyle.fontSize

    /**
     * See [SpanStyle.fontStyle]
     */
    val fontStyle: FontStyle? get() = spanStyle.fontStyle

    /**
     * See [SpanStyle.fontSynthesis]
     */
    val fontSynthesis: FontSynthesis? get() = spanStyle.fontSynthesis

    /**
     * See [SpanStyle.fontWeight]
     */
    val fontWeight: FontWeight? get() =  spanStyle.fontWeight

    /**
     * See [ParagraphStyle.hyphens]
     */
    val hyphens: Hyphens? get() = paragraphStyle.hyphens

    /**
     * See [SpanStyle.letterSpacing]
     */
    val letterSpacing: TextUnit get() = spanStyle.letterSpacing

    /**
     * See [ParagraphStyle.lineBreak]
     */
    val lineBreak: LineBreak? get() = paragraphStyle.lineBreak

    /**
     * See [ParagraphStyle.lineHeight]
     */
    val lineHeight: TextUnit get() = paragraphStyle.lineHeight

    /**
     * See [ParagraphStyle.lineHeightStyle]
     */
    val lineHeightStyle: LineHeightStyle? get() = paragraphStyle.lineHeightStyle

    /**
     * See [SpanStyle.localeList]
     */
    val localeList: LocaleList? get() = spanStyle.localeList

    /**
     * See [SpanStyle.shadow]
     */
    val shadow: Shadow? get() = spanStyle.shadow

    /**
     * See [ParagraphStyle.textAlign]
     */
    val textAlign: TextAlign? get() = paragraphStyle.textAlign

    /**
     * See [SpanStyle.textDecoration]
     */
    val textDecoration: TextDecoration? get() = spanStyle.textDecoration

    /**
     * See [ParagraphStyle.textDirection]
     */
    val textDirection: TextDirection? get() = paragraphStyle.textDirection

    /**
     * See [SpanStyle.textGeometricTransform]
     */
    val textGeometricTransform: TextGeometricTransform? get() = spanStyle.textGeometricTransform

    /**
     * See [ParagraphStyle.textIndent]
     */
    val textIndent: TextIndent? get() = paragraphStyle.textIndent

    /**
     * See [ParagraphStyle.textMotion]
     */
    val textMotion: TextMotion? get() = paragraphStyle.textMotion

    /**
     * Returns `true` if this [TextStyle] and [other] have the same [SpanStyle] attributes.
     */
    fun hasSameSpanStyle(other: TextStyle): Boolean =
        this === other || spanStyle.hasSameStyle(other.spanStyle)

    /**
     * Returns `true` if this [TextStyle] and [other] have equal paragraph styles and span styles
     * with the same layout.
     */
    fun hasSameLayout(other: TextStyle): Boolean =
        this === other || (paragraphStyle == other.paragraphStyle && spanStyle.hasSameLayout(other.spanStyle))

    /**
     * Returns a new [TextStyle] based on this [TextStyle] incorporating the given [paragraphStyle].
     */
    fun mergeParagraphStyle(paragraphStyle: ParagraphStyle): TextStyle {
        // The two-part constructor recomputes the platform style from the kept span style and the
        // merged paragraph style, so this instance's own platformStyle is not copied directly.
        return TextStyle(
            spanStyle = spanStyle,
            paragraphStyle = this.paragraphStyle.merge(paragraphStyle)
        )
    }

    /**
     * Applies the given [TextStyle] to the current instance and return the resultant [TextStyle].
     *
     * If properties are defined in the [other] [TextStyle], the resultant [TextStyle] will contain
     * properties from [other]. Otherwise properties from the current instance will fill in the gaps.
     *
     * @param other the [TextStyle] to be applied to current [TextStyle]
     * @return resultant [TextStyle] after applying [other] to the current instance.
     */
    fun merge(other: TextStyle?): TextStyle {
        // This uses equals, not identity, so any style equal to Default also short-circuits. The
        // receiver itself is returned and nothing is allocated.
        if (other == null || other == Default) {
            return this
        }
        // For each part, values set in other take precedence over this one's. The platform style
        // is then rebuilt from the merged parts.
        return TextStyle(
            spanStyle = spanStyle.merge(other.spanStyle),
            paragraphStyle = paragraphStyle.merge(other.paragraphStyle),
        )
    }

    /**
     * Merges the given attributes into this style; returns this instance when nothing changes.
     */
    fun merge(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontStyle: FontStyle? = null,
        fontSynthesis: FontSynthesis? = null,
        fontFamily: FontFamily? = null,
        fontFeatureSettings: String? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        baselineShift: BaselineShift? = null,
        textGeometricTransform: TextGeometricTransform? = null,
        localeList: LocaleList? = null,
        background: Color = Color.Unspecified,
        textDecoration: TextDecoration? = null,
        shadow: Shadow? = null,
        drawStyle: DrawStyle? = null,
        textAlign: TextAlign? = null,
        textDirection: TextDirection? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        textIndent: TextIndent? = null,
        lineHeightStyle: LineHeightStyle? = null,
        lineBreak: LineBreak? = null,
        hyphens: Hyphens? = null,
        platformStyle: PlatformTextStyle? = null,
        textMotion: TextMotion? = null
    ): TextStyle {
        // This overload has no brush or alpha parameters, so null and Float.NaN fill those slots
        // of fastMerge.
        val mergedSpanStyle = spanStyle.fastMerge(
            color,
            null,
            Float.NaN,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            textGeometricTransform,
            localeList,
            background,
            textDecoration,
            shadow,
            platformStyle?.spanStyle,
            drawStyle
        )
        // Null textAlign, direction, line break and hyphens are passed through as null here, not
        // mapped to Unspecified as the constructors do.
        val mergedParagraphStyle = paragraphStyle.mergeAttributes(
            textAlign,
            textDirection,
            lineHeight,
            textIndent,
            platformStyle?.paragraphStyle,
            lineHeightStyle,
            lineBreak,
            hyphens,
            textMotion
        )
        // Identity, not equality: this succeeds only when both helpers returned the very instances
        // they were called on. Then callers get the same object back, which lets them detect "no
        // change" cheaply.
        if (spanStyle === mergedSpanStyle && paragraphStyle === mergedParagraphStyle) {
            return this
        }
        // The platformStyle argument reaches the result only through its span and paragraph parts.
        // The third part is recomputed by the two-part constructor.
        return TextStyle(mergedSpanStyle, mergedParagraphStyle)
    }

    /**
     * Every default is the current value, so copy() with no arguments builds a style equal to this
     * one. Null textAlign, direction, line break or hyphens are still normalised to Unspecified.
     */
    fun copy(
        color: Color = spanStyle.color,
        fontSize: TextUnit = spanStyle.fontSize,
        fontWeight: FontWeight? = spanStyle.fontWeight,
        fontStyle: FontStyle? = spanStyle.fontStyle,
        fontSynthesis: FontSynthesis? = spanStyle.fontSynthesis,
        fontFamily: FontFamily? = spanStyle.fontFamily,
        fontFeatureSettings: String? = spanStyle.fontFeatureSettings,
        letterSpacing: TextUnit = spanStyle.letterSpacing,
        baselineShift: BaselineShift? = spanStyle.baselineShift,
        textGeometricTransform: TextGeometricTransform? = spanStyle.textGeometricTransform,
        localeList: LocaleList? = spanStyle.localeList,
        background: Color = spanStyle.background,
        textDecoration: TextDecoration? = spanStyle.textDecoration,
        shadow: Shadow? = spanStyle.shadow,
        drawStyle: DrawStyle? = spanStyle.drawStyle,
        textAlign: TextAlign? = paragraphStyle.textAlign,
        textDirection: TextDirection? = paragraphStyle.textDirection,
        lineHeight: TextUnit = paragraphStyle.lineHeight,
        textIndent: TextIndent? = paragraphStyle.textIndent,
        platformStyle: PlatformTextStyle? = this.platformStyle,
        lineHeightStyle: LineHeightStyle? = paragraphStyle.lineHeightStyle,
        lineBreak: LineBreak? = paragraphStyle.lineBreak,
        hyphens: Hyphens? = paragraphStyle.hyphens,
        textMotion: TextMotion? = paragraphStyle.textMotion
    ): TextStyle {
        // Unlike the flat constructor, SpanStyle here receives a foreground object, not a Color. A
        // color different from the current one builds a fresh foreground with
        // TextForeground.from(color).
        return TextStyle(
            SpanStyle(
                // An unchanged color keeps the current foreground style
                if (color == spanStyle.color) spanStyle.textForegroundStyle else TextForeground.from(color),
                fontSize,
                fontWeight,
                fontStyle,
                fontSynthesis,
                fontFamily,
                fontFeatureSettings,
                letterSpacing,
                baselineShift,
                textGeometricTransform,
                localeList,
                background,
                textDecoration,
                shadow,
                platformStyle?.spanStyle,
                drawStyle
            ),
            ParagraphStyle(
                textAlign ?: TextAlign.Unspecified,
                textDirection ?: TextDirection.Unspecified,
                lineHeight,
                textIndent,
                platformStyle?.paragraphStyle,
                lineHeightStyle,
                lineBreak ?: LineBreak.Unspecified,
                hyphens ?: Hyphens.Unspecified,
                textMotion
            ),
            platformStyle
        )
    }

    /**
     * All three parts must match. Two styles with equal span and paragraph styles but different
     * platform styles are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStyle) return false
        if (spanStyle != other.spanStyle) return false
        if (paragraphStyle != other.paragraphStyle) return false
        if (platformStyle != other.platformStyle) return false

        return true
    }

    /**
     * Uses the same three parts as equals, so equal styles hash alike. For example, span hash 1,
     * paragraph hash 2 and a null platform style give 31*1+2 = 33, then 31*33+0 = 1023.
     */
    override fun hashCode(): Int {
        var result = spanStyle.hashCode()
        result = 31 * result + paragraphStyle.hashCode()
        result = 31 * result + (platformStyle?.hashCode() ?: 0)
        return result
    }

    /**
     * Built from the forwarding getters, so it prints effective values, such as
     * textAlign=Unspecified for a style created with null.
     */
    override fun toString(): String {
        return "TextStyle(" +
            "color=$color, " +
            "brush=$brush, " +
            "alpha=$alpha, " +
            "fontSize=$fontSize, " +
            "fontWeight=$fontWeight, " +
            "fontStyle=$fontStyle, " +
            "fontSynthesis=$fontSynthesis, " +
            "fontFamily=$fontFamily, " +
            "fontFeatureSettings=$fontFeatureSettings, " +
            "letterSpacing=$letterSpacing, " +
            "baselineShift=$baselineShift, " +
            "textGeometricTransform=$textGeometricTransform, " +
            "localeList=$localeList, " +
            "background=$background, " +
            "textDecoration=$textDecoration, " +
            "shadow=$shadow, " +
            "drawStyle=$drawStyle, " +
            "textAlign=$textAlign, " +
            "textDirection=$textDirection, " +
            "lineHeight=$lineHeight, " +
            "textIndent=$textIndent, " +
            "platformStyle=$platformStyle, " +
            "lineHeightStyle=$lineHeightStyle, " +
            "lineBreak=$lineBreak, " +
            "hyphens=$hyphens, " +
            "textMotion=$textMotion" +
            ")"
    }

    companion object {
        /**
         * Every constructor parameter takes its default. merge(other) compares against this
         * instance to skip work.
         */
        val Default = TextStyle()
    }
}
