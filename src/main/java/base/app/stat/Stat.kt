/*
 * StatManager and StatAgent both end in log, so every event is one info line under tag Stat.
 */
package base.app.stat

import base.app.global.util.LogUtil

data class StatParam(val key: String, val value: Any)

/** With no analytics server here, each event is logged under the tag "Stat". */
object StatManager {
    fun get() = this

    fun onEvent(name: String) = log(name, "")

    fun onEventValue(name: String, value: String) = log(name, value)

    fun onEventParam(name: String, param: StatParam) = log(name, "", param)

    /**
     * Format: '<name> value=<value>', then a space and the data-class text, e.g. 'scale value=
     * StatParam(key=scale, value=1.0)'.
     */
    internal fun log(name: String, value: String, param: StatParam? = null) =
        LogUtil.info("Stat", "$name value=$value" + (param?.let { " $it" } ?: ""))
}

object StatAgent {
    fun get() = this

    fun onEvent(name: String, value: String) = StatManager.log(name, value)

    fun onEventParam(name: String, value: String, param: StatParam) = StatManager.log(name, value, param)
}
