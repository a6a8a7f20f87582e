/*
 * Checks that once an AnalyticsRegistry is started with a sender, each event passed to
 * Analytics.track reaches that sender as an event name plus a JSONObject, in the order it was
 * tracked. The sender here only appends to a list. The assertions then read back the fields each
 * event type writes and the keys it leaves out.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.analytics.events.navigation.NavigationState
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Passport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AnalyticsRegistryTest {

    @Test
    fun trackedEventsReachTheSenderAsJsonInOrder() {
        val all = mutableListOf<Pair<String, JSONObject>>()
        // Analytics is one object for the whole process: events that other tests tracked before any
        // session started come out first, so only the last four are this test's.
        AnalyticsRegistry { event, payload -> all += event to payload }.start()
        Analytics.track(NavigationEvent("documentHint", NavigationState.OPENED))
        Analytics.track(ButtonClickEvent(ClickAction(), "documentHint", "capturePhotoButton"))
        // Page 1 of a passport shows up below as documentType passport and page front, inside the
        // nested details object.
        Analytics.track(DocumentEvent(UploadAction("gallery"), 1, DocPage(Passport(), 1).toEventDetails()))
        // The null message is left out of the JSON entirely rather than written as null, and the
        // retry count 2 stays an int.
        Analytics.track(ResultEvent(ErrorEvent("selfie.noFace", null, 2), "selfie"))
        val sent = all.takeLast(4)

        // The first element of each pair is the event name: a button click goes out as userAction
        // and a document upload as upload.
        assertEquals(listOf("navigation", "userAction", "upload", "error"), sent.map { it.first })
        val (_, screen) = sent[0]
        assertEquals("documentHint", screen.getString("screen"))
        assertEquals("opened", screen.getString("state"))
        val (_, click) = sent[1]
        assertEquals("userAction", click.getString("event"))
        assertEquals("documentHint", click.getString("screen"))
        assertEquals("capturePhotoButton", click.getString("name"))
        // A button click carries no step key at all, unlike the upload event.
        assertFalse(click.has("step"))
        val upload = sent[2].second
        assertEquals("gallery", upload.getString("source"))
        assertEquals(1, upload.getInt("step"))
        assertEquals("passport", upload.getJSONObject("details").getString("documentType"))
        assertEquals("front", upload.getJSONObject("details").getString("page"))
        val error = sent[3].second
        assertEquals("selfie", error.getString("verificationType"))
        assertEquals("selfie.noFace", error.getString("code"))
        assertEquals(2, error.getInt("retryCount"))
        assertFalse(error.has("message"))
    }
}
