package com.demo.aftercall.jkanalytics.manager

/** Collects an event's properties, then hands them to EventManager.trackEvent. */
class TrackEventBuilder(private val eventManager: EventManager, private val eventName: String) {
    private val properties = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?): TrackEventBuilder = apply { properties[key] = value }

    fun track() = eventManager.trackEvent(eventName, properties)
}
