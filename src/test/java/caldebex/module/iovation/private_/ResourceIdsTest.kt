/*
 * Checks resource ids held in Kotlin objects against the ids the Android resource table resolves
 * under Robolectric, including attr, drawable, interpolator and dimension ids. Also checks that
 * English and Spanish strings resolve, including a format string filled with another string.
 */
package caldebex.module.iovation.private_

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun heldIdsAreTheResourcesIds() {
        val res = context.resources
        for (field in AttrResourceIds::class.java.fields) {
            // Reflects over every public field of `AttrResourceIds`: each value must equal the
            // attr id found by the field's own name, and the field name labels any failure.
            assertEquals(field.name, field.getInt(null), res.getIdentifier(field.name, "attr", context.packageName))
        }
        assertEquals("drawable", res.getResourceTypeName(ResourceIdGroupOne.resourceId))
        assertEquals("interpolator", res.getResourceTypeName(ResourceIdGroupTwo.resourceId))
        assertTrue(res.getDimensionPixelSize(DimenIds._10sdp) > 0)
        // The label is a format string whose argument is the start button's text, so both ids must
        // resolve to the matching strings.
        assertEquals("Tap Start to start recording", context.getString(
            MetamapStringResources.metamap_label_tap_start_recording,
            context.getString(MetamapStringResources.metamap_selfieVideoSteps_mobileStart_button)))
    }

    @Test
    @Config(qualifiers = "es")
    fun spanishStringsShowUnderTheSpanishLocale() {
        assertEquals("Elige tu idioma", context.getString(MetamapStringResources.metamap_label_choose_your_language))
        assertEquals("Alemán", context.getString(MetamapStringResources.metamap_title_german))
    }
}
