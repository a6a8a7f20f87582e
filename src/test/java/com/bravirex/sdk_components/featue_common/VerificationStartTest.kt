/*
 * Checks two things the verification screen rests on before its first page: how LocaleManager
 * picks, saves and applies a language to contexts, and how RootDetector reads the build tags. The
 * chosen language is process-wide, so resetLanguage sets it back to en after every test.
 */
package com.bravirex.sdk_components.featue_common

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.RootDetector
import com.bravirex.metamap_sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import java.util.Locale

/**
 * What VerificationActivity rests on before its first screen: the language its context is wrapped
 * in, and the root check that ends it.
 */
@RunWith(RobolectricTestRunner::class)
class VerificationStartTest {

    private val app: Context = ApplicationProvider.getApplicationContext()

    @After
    fun resetLanguage() {
        LocaleManager.setLanguageId("en")
    }

    @Test
    fun theActivityContextShowsTheChosenLanguageOrTheDevicesWhenTheSdkHasIt() {
        Locale.setDefault(Locale.forLanguageTag("xx"))
        // With the device locale set to a language the SDK does not offer, the saved code is
        // expected to stay en.
        assertEquals("en", LocaleManager.getSavedCode())

        LocaleManager.setLanguageId("es")
        // wrap gives a context whose resources use the chosen language, here es.
        assertEquals("Cerrar", LocaleManager.wrap(app).getString(R.string.metamap_label_close))

        // Chosen on the language screen, it applies to the running context at once.
        LocaleManager.applyLanguage(app, "en")
        // applyLanguage changes the application context's own resources, not only the contexts
        // wrap returns later.
        assertEquals("Close", app.getString(R.string.metamap_label_close))
        assertEquals("Close", LocaleManager.wrap(app).getString(R.string.metamap_label_close))
    }

    @Test
    fun aBuildSignedWithTestKeysCountsAsRooted() {
        assertFalse(RootDetector().isRooted())
        // The default Robolectric build is not rooted (asserted above); adding test-keys to the
        // tags is enough to make it count as rooted.
        ShadowBuild.setTags("release-keys,test-keys")
        assertTrue(RootDetector().isRooted())
    }
}
