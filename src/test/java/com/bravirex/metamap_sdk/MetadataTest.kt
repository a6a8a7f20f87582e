/*
 * Checks how Environment and MetamapLanguage read names. Exact known names give their constants,
 * and an unknown environment name keeps its own name through a Parcel round trip. A case mismatch
 * falls back to Production or ENGLISH.
 */
package com.bravirex.metamap_sdk

import android.os.Parcel
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetadataTest {

    @Test
    fun environmentParsesNamesAndSurvivesParcelling() {
        assertSame(Environment.Staging, Environment.parse("staging"))
        assertEquals("devel-x", Environment.parse("devel-x").name)
        // Matching is case-sensitive: "Staging" is not staging and gives Production.
        assertSame(Environment.Production, Environment.parse("Staging"))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Environment.parse("devel-x"), 0)
        // Reading starts where writing ended unless the position is moved back to 0.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable(javaClass.classLoader, Environment::class.java)
        assertEquals("devel-x", back.toString())
    }

    @Test
    fun languageFallsBackToEnglish() {
        assertSame(MetamapLanguage.SPANISH, MetamapLanguage.fromId("es"))
        assertSame(MetamapLanguage.ENGLISH, MetamapLanguage.fromId("ES"))
        assertSame(MetamapLanguage.ENGLISH, MetamapLanguage.fromId("xx"))
    }
}
