/*
 * Checks how server payloads become verification steps and outcomes. A sample `joinRoom.completed`
 * payload is decoded with a lenient JSON reader. Its inputs, flow and web containers are mapped
 * separately, then `MerlinManager` merges them into the ordered list of steps. Smaller
 * verification objects probe each setting one at a time. Input statuses and processed-error
 * payloads are run through the result mappers to check which outcome each one yields.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.BiometryUpload
import com.bravirex.sdk_components.common.models.clean.verification.ConsentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.DocToSign
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.EmailVerification
import com.bravirex.sdk_components.common.models.clean.verification.LocationIntelligenceFlowData
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.common.models.socket.response.join_room.JoinRoomResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationFlowResponse
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class VerificationFlowMapperTest {

    /**
     * Unknown keys are ignored and lenient parsing is on, so the sample need not carry every field
     * the response classes declare.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** The "data" of joinRoom.completed, as the socket sends it. */
    private val joinRoomData = """
        {"inputs": [{"id": "document-photo", "status": 100, "group": 0},
                    {"id": "email-ownership-validation", "status": 400,
                     "error": {"code": "email.invalid", "message": "bad address", "isRetryable": true}},
                    {"id": "web-done", "status": 200}],
         "webContainers": [{"id": "web-1", "url": "https://pages.test/a", "translationKey": "web-1-title", "permission": "CAMERA"},
                           {"id": "web-done", "url": "https://pages.test/b"}],
         "verification": {"id": "flow-1", "name": "Shop", "supportedCountries": ["MX"],
           "ipValidation": {"allowedRegions": ["MX", "CO"]},
           "flags": ["can-skip-document-verification"],
           "documents": [["national-id", "passport", "unknown-type"],
                         [{"id": "custom-bank", "title": "Bank letter", "urls": ["f", "b"], "isSkippable": true}]],
           "settings": {"biometrics": "voice+liveness", "phone": "sms+optional", "email": "optional",
                        "electronicSignature": true, "colombianCreditCheck": true, "location": true, "videoAgreement": true},
           "location": {"accuracy": 50.0, "timeoutSeconds": 20},
           "electronicSignature": {"touchSign": {"isRequired": true},
             "documents": {"templates": ["t1", "t2"], "originals": [{"file": {"url": "https://m.test/file?location=1"}}, {}]}},
           "videoAgreement": {"text": "I agree"}}}
    """.trimIndent()

    @Test
    fun joinRoomPayloadBecomesTheStepsInOrder() {
        val response = json.decodeFromString(JoinRoomResponse.serializer(), joinRoomData)
        val inputs = InputMapper.toInputs(response.inputs!!, json)
        val flow = VerificationFlowMapper.toVerificationFlow(response.verification, json)
        // Input statuses and web containers are joined onto the flow's steps only here, in
        // `process`.
        val steps = MerlinManager().process(flow.steps, inputs, WebConfigMapper.toWebConfigs(response.webContainers))

        // The expected order is location, documents, biometry, phone, e-mail, e-sign, consent,
        // video agreement, then web steps.
        assertEquals(
            listOf(
                LocationIntelligenceFlowData::class, DocumentVerificationStep::class, DocumentVerificationStep::class,
                BiometryUpload::class, BiometryUpload::class, SmsUpload::class, EmailVerification::class,
                ESignVerificationStep::class, ConsentVerificationStep::class, VideoKycFlowData::class,
                WebVerificationStep::class,
            ),
            steps.map { it::class },
        )
        val location = steps[0] as LocationIntelligenceFlowData
        // The payload's 50.0 arrives as the float 50.
        assertEquals(50f, location.accuracy)
        assertEquals(20, location.timeoutSeconds)
        val documents = steps[1] as DocumentVerificationStep
        // "unknown-type" maps to no document, so only the national id and the passport stay in the
        // group.
        assertEquals(listOf(NationalId(), Passport()), documents.documents)
        assertEquals(0, documents.stepIndex)
        // The first group is skippable because the flow carries the flag
        // `can-skip-document-verification`.
        assertTrue(documents.canSkip)
        assertEquals("document-photo", documents.id)
        // A group of custom documents is never skippable and uploads as a custom document.
        val custom = steps[2] as DocumentVerificationStep
        assertEquals(false, custom.canSkip)
        assertEquals("custom-document-photo", custom.id)
        assertTrue((custom.documents.single() as CustomDoc).canBeSkipped())
        // "voice+liveness" yields two biometry steps: a voice-liveness video, then a selfie video.
        assertEquals(BiometryUpload(BiometryType.VOICE_LIVENESS, "voice-video"), steps[3])
        assertEquals(BiometryUpload(BiometryType.SELFIE_VIDEO, "selfie-video"), steps[4])
        // "sms+optional" gives an SMS step marked optional.
        assertEquals(SmsUpload(true), steps[5])
        // E-mail "optional" sets the first field to true; 5 and 30_000 are the fixed values the
        // mapper always gives.
        assertEquals(EmailVerification(true, 5, 30_000), steps[6])
        assertEquals(
            ESignVerificationStep(listOf(DocToSign("t1", "https://m.test/file?location=1"), DocToSign("t2", "")), true),
            steps[7],
        )
        // A Colombian credit check gives a consent step with false; a Brazilian one gives true, as
        // the next test shows.
        assertEquals(ConsentVerificationStep(false), steps[8])
        assertEquals(VideoKycFlowData("I agree"), steps[9])
        val web = steps[10] as WebVerificationStep
        // Only "web-1" becomes a step; "web-done", whose input has status 200, does not.
        assertEquals("web-1", web.id)
        assertEquals(WebVerificationStep.WebPermission.CAMERA, web.permission)

        assertEquals("flow-1", flow.id)
        assertEquals(listOf("MX", "CO"), flow.ipValidation?.allowedRegions)
        assertTrue(flow.verificationPatterns.isColombiaConsentEnabled)
        assertTrue(flow.isUploadDisabled())
        // Status 400 on the input maps to `InputStatus.ERROR`, and the error's code and retry flag
        // are kept.
        assertEquals(InputStatus.ERROR, inputs[1].status)
        assertEquals("email.invalid", inputs[1].error?.code)
        assertTrue(inputs[1].error!!.isRetryable)
    }

    /**
     * Decodes only a verification object, without inputs or web containers, so only the flow
     * mapping is exercised.
     */
    private fun stepsOf(verification: String) =
        json.decodeFromString(VerificationFlowResponse.serializer(), verification).toVerificationFlow(json).steps

    @Test
    fun emailModeAndOptionalFlags() {
        // With e-mail "none" and nothing else set, the flow has no steps.
        assertTrue(stepsOf("""{"settings": {"email": "none"}}""").isEmpty())
        // Without settings the e-mail step is still added, as required.
        assertEquals(listOf(EmailVerification(false, 5, 30_000)), stepsOf("{}"))
        assertEquals(
            listOf(BiometryUpload(BiometryType.SELFIE, "selfie-photo"), SmsUpload(false), ConsentVerificationStep(true)),
            stepsOf("""{"settings": {"email": "none", "biometrics": "selfie", "phone": "sms", "brazilianCreditCheck": true}}"""),
        )
        // Flags without their data add nothing, and e-sign without templates adds no step.
        assertTrue(
            stepsOf(
                """{"settings": {"email": "none", "location": true, "videoAgreement": true, "electronicSignature": true},
                    "electronicSignature": {"documents": {"originals": []}}}""",
            ).isEmpty(),
        )
        // Without the flag no document group is skippable.
        val doc = stepsOf("""{"settings": {"email": "none"}, "documents": [["passport"]]}""").single() as DocumentVerificationStep
        // The group has no skip flag, so `canSkip` is false.
        assertEquals(false, doc.canSkip)
    }

    @Test
    fun inputStatusAndProcessedErrorsBecomeOutcomes() {
        val inputs = InputMapper.toInputs(
            json.decodeFromString(JoinRoomResponse.serializer(), joinRoomData).inputs!!,
            json,
        )
        val mapper = VerificationResultMapper()
        // The e-mail input's error code has no specific media error, so it becomes `OTHER`.
        assertEquals(MediaVerificationError.OTHER, mapper.mapInput(inputs[1]).error?.mediaError)
        // A status-200 input carries no error.
        assertNull(mapper.mapInput(inputs[2]).error)
        // The consent mapper turns input 0 (status 100, no error object) into an `OTHER` error.
        assertEquals(MediaVerificationError.OTHER, ConsentResultMapper().mapInput(inputs[0]).error?.mediaError)

        val processed = """{"docUpload": {"id": "selfie-photo"}, "error": {"code": "selfie.noFace"}, "isRetryable": true}"""
        val errorResponse = json.decodeFromString(VerificationErrorResponse.serializer(), processed)
        // The code `selfie.noFace` maps to `SELFIE_PHOTO_NO_FACE`.
        assertEquals(MediaVerificationError.SELFIE_PHOTO_NO_FACE, ESignTouchSignResultMapper().mapError(errorResponse).error?.mediaError)
        // Without an error object the outcome carries no error.
        assertNull(ESignTouchSignResultMapper().mapError(VerificationErrorResponse(docUpload = errorResponse.docUpload)).error)
        assertEquals(
            MediaVerificationError.OTHER,
            VerificationErrorResponse(error = VerificationErrorResponse.Error("no-such-code")).toVerificationError()?.mediaError,
        )
        // A document page: what the server read comes back with the outcome.
        val page = """{"errorKey": "document-photo", "data": {"inputId": "document-photo", "documentType": "passport",
            "countryCode": "MX", "pages": ["front"], "completed": true}}"""
        // A page payload with data and no error object yields no error; what the server read comes
        // back as the outcome's data.
        val pageResult = DocDocumentUploadResultMapper().mapError(json.decodeFromString(VerificationErrorResponse.serializer(), page))
        assertNull(pageResult.error)
        assertEquals("passport", pageResult.data?.documentType)
        assertTrue(pageResult.data!!.completed)
    }
}
