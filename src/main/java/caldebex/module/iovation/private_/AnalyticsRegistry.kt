/*
 * Each AnalyticsEvent is turned into a JSON object and handed, with its category's event name, to
 * an AnalyticsSender. start connects the registry to Analytics, which then flushes the queued
 * events through send. Before start is called, this registry receives no events.
 */
package caldebex.module.iovation.private_

import org.json.JSONObject

/**
 * Sends one analytics event (its name and JSON payload) to the backend; SocketManager.sendAnalytics
 * does it over the /sdk-stats namespace.
 */
fun interface AnalyticsSender {
    fun send(event: String, payload: JSONObject)
}

/**
 * The analytics of one verification session: once started, every tracked event is turned into
 * its JSON payload and handed to the sender, under the name of what happened.
 */
class AnalyticsRegistry(private val sender: AnalyticsSender) {

    /**
     * Calling start again, or on another registry, replaces the attached registry, and later
     * events go to the newest one.
     */
    fun start() = Analytics.attach(this)

    internal fun send(event: AnalyticsEvent) = sender.send(event.category.eventName, toPayload(event))

    /**
     * The payload holds the event name, then the fields that are set: screen, name, step,
     * verificationType, message, the document's details and the event's own fields.
     */
    private fun toPayload(event: AnalyticsEvent): JSONObject = JSONObject().apply {
        put("event", event.category.eventName)
        putOpt("screen", event.screen)
        putOpt("name", event.name)
        putOpt("step", event.step)
        putOpt("verificationType", event.verificationType)
        putOpt("message", event.message)
        // In details, country and region are added only when non-null.
        event.details?.let {
            put(
                "details",
                JSONObject().put("documentType", it.documentType).putOpt("country", it.country)
                    .putOpt("region", it.region).put("page", it.page),
            )
        }
        // Category fields are written last, so a field with the same name as a standard key, such
        // as screen, overwrites that key's value.
        event.category.fields.forEach { (key, value) -> putOpt(key, value) }
    }
}
