/*
 * Every analytics event has the same shape: an EventData category plus optional context fields,
 * with secondary constructors for the common step-based cases. The type aliases give call sites
 * descriptive names, but they all stand for the same class, so every event goes through the same
 * payload building in AnalyticsRegistry. The subclasses fill in the category or verificationType
 * themselves. Navigation events build their category from the state value, and errors use an
 * ErrorCategory named by the throwable's message, or by its class name when there is no message.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.analytics.events.navigation.NavigationState

/**
 * One analytics event: what happened (category) and where: the screen and the element (name) of a
 * user action, the step (document group or e-sign page), the verification type (biometry, web
 * step), a message, the document page it is about.
 */
open class AnalyticsEvent(
    val category: EventData,
    val screen: String? = null,
    val name: String? = null,
    val step: Int? = null,
    val details: DocumentDetails? = null,
    val verificationType: String? = null,
    val message: String? = null,
) {
    /**
     * This is the step-only form; screen and name stay null.
     */
    constructor(eventId: EventData, step: Int) : this(eventId, null, null, step)

    constructor(eventId: EventData, step: Int, details: DocumentDetails) : this(eventId, null, null, step, details)

    /**
     * message is passed by name because in positional order the fifth argument would land in
     * details.
     */
    constructor(eventId: EventData, step: Int, message: String) : this(eventId, null, null, step, message = message)

    /**
     * The argument order is the reverse of the primary constructor: the type string becomes
     * verificationType and status becomes the category.
     */
    constructor(type: String, status: EventData) : this(status, verificationType = type)
}

/**
 * These aliases are not distinct types, so an is-check cannot tell a ClickEvent from a
 * MediaUploadEvent.
 */
typealias ButtonClickEvent = AnalyticsEvent
typealias ClickEvent = AnalyticsEvent
typealias UserActionEvent = AnalyticsEvent
typealias ButtonTapEvent = AnalyticsEvent
typealias ErrorScreenClickEvent = AnalyticsEvent
typealias DocumentSelectEvent = AnalyticsEvent
typealias DocumentEvent = AnalyticsEvent
typealias DocumentFlowEvent = AnalyticsEvent
typealias MediaUploadEvent = AnalyticsEvent
typealias ImageCaptureEvent = AnalyticsEvent
typealias StepStateEvent = AnalyticsEvent
typealias VerificationStatusEvent = AnalyticsEvent

/** An event of a biometric step; biometryType is a BiometryType value. */
class BiometryAnalyticsEvent(event: EventData, biometryType: String) :
    AnalyticsEvent(event, verificationType = biometryType)

/**
 * The same holds here: every one of these names is BiometryAnalyticsEvent.
 */
typealias ResultEvent = BiometryAnalyticsEvent
typealias TrackEvent = BiometryAnalyticsEvent
typealias MediaCapturedEvent = BiometryAnalyticsEvent
typealias BiometricCaptureEvent = BiometryAnalyticsEvent
typealias VerificationStartEvent = BiometryAnalyticsEvent

/** A screen was shown. */
class NavigationEvent(screen: String, state: NavigationState) :
    AnalyticsEvent(EventData("navigation", mapOf("state" to state.value)), screen)

/** An error the SDK caught and carried on from. */
class AnalyticsError(error: Throwable) :
    AnalyticsEvent(ErrorCategory(), name = error.message ?: error.javaClass.simpleName)
