/*
 * Defines the analytics payloads. Every event is an EventData holding a name and a field map, and
 * each subclass fixes the name and builds the map from its constructor arguments. The type aliases
 * give one class many names, so code written against any alias passes and receives the same
 * objects. An event that takes arguments always puts every key in its map, even when the argument
 * is null.
 */
package caldebex.module.iovation.private_

/**
 * What an analytics event reports: its name and its own fields. A bare EventData() is a user
 * action (a tap on a button, named by the event that carries it).
 */
open class EventData(
    val eventName: String = "userAction",
    val fields: Map<String, Any?> = emptyMap(),
)

/**
 * Each alias below is only another name for EventData. A ClickAction fits where a UiSource is
 * expected, and a check such as is ButtonClick matches every EventData.
 */
typealias UserAction = EventData
typealias ClickAction = EventData
typealias ClickSource = EventData
typealias UiSource = EventData
typealias EventSource = EventData
typealias ClickParams = EventData
typealias ScreenSource = EventData
typealias ClickEventSource = EventData
typealias ClickPayload = EventData
typealias EventProperties = EventData
typealias ButtonClickType = EventData
typealias ButtonClickAction = EventData
typealias ClickUserAction = EventData
typealias ButtonClick = EventData
typealias TapEvent = EventData
typealias DefaultParams = EventData

/**
 * Shares the name "error" with ErrorEvent but carries no fields, so the two differ only in their
 * maps.
 */
class ErrorCategory : EventData("error")

/** An error with its code, message and how many times the step was retried. */
open class ErrorEvent(code: String?, message: String?, retryCount: Int) :
    EventData("error", mapOf("code" to code, "message" to message, "retryCount" to retryCount))

/**
 * For example, ErrorEvent("x", null, 2) maps code to x, message to null and retryCount to 2.
 */
typealias UploadErrorEvent = ErrorEvent
typealias ErrorInfo = ErrorEvent
typealias ErrorStatus = ErrorEvent
typealias RetryEvent = ErrorEvent

/** The user picked value (a country, region or document type). */
class SelectAction(value: String?) : EventData("select", mapOf("value" to value))

typealias EventValue = SelectAction

/** Media was captured or picked; source is a MediaSource value, null when none applies. */
class MediaSourceData(source: String? = null) : EventData("mediaCaptured", mapOf("source" to source))

/**
 * A call with no argument still stores the key source, mapped to null.
 */
typealias MediaSourceInfo = MediaSourceData
typealias NoMediaSourceInfo = MediaSourceData
typealias NativeCameraSource = MediaSourceData
typealias FallbackSource = MediaSourceData
typealias SourceData = MediaSourceData
typealias EmptySourceData = MediaSourceData
typealias MediaSourceProperty = MediaSourceData
typealias MediaSourceParam = MediaSourceData

/** A document page is uploaded; source is where the image came from. */
class UploadAction(source: String? = null) : EventData("upload", mapOf("source" to source))

/**
 * AttemptsExceededEvent(3) gives the map {attempts=3}.
 */
class AttemptsExceededEvent(attempts: Int) : EventData("attemptsExceeded", mapOf("attempts" to attempts))

typealias TooManyAttemptsEvent = AttemptsExceededEvent

/** An analytics event data named by its type (ProcessedState, TypedFailure). */
typealias TypedThrowable = EventData

/**
 * These two names are internal, so they are visible only inside this module.
 */
internal typealias UploadSuccessEvent = ProcessedState
internal typealias SelfieCaptureParams = ProcessedState

class SkippedStatus : EventData("skipped")

typealias SkipEventType = SkippedStatus
typealias SkipSource = SkippedStatus

/**
 * The events below carry only their name and an empty field map.
 */
class StartedStatus : EventData("started")
class PageFinished : EventData("pageFinished")
class ScreenShownAction : EventData("screenShown")
class DocumentReadState : EventData("documentRead")
class CodeConfirmedEvent : EventData("codeConfirmed")
class ResendCodeEvent : EventData("codeResent")
class VerifyStartedEvent : EventData("codeVerifyStarted")
class EmailScreenEvent : EventData("emailScreenShown")
class EmailSubmitEvent : EventData("emailSubmitted")
class PhoneInputScreenSource : EventData("phoneScreenShown")

/**
 * Groups the e-sign events, which are referenced as AnalyticsEventType.ESignShown and
 * AnalyticsEventType.ESignFail.
 */
object AnalyticsEventType {
    class ESignShown : EventData("eSignShown")
    class ESignFail : EventData("eSignFailed")
}
