/*
 * Each track call logs one info line, tag EventTracker, whose message is the bare enum name.
 */
package base.app.global

import base.app.global.util.LogUtil

/** Tracks the app's own events; with no analytics server here, each is logged. */
object EventTracker {
    val tracker = this

    enum class EventName { AB_FAILED, SPLASH_AB }

    fun track(name: EventName) = LogUtil.info("EventTracker", name.name)
}
