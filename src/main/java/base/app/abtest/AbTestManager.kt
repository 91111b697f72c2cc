package base.app.abtest

import base.app.global.pref.PrefStore

/** The AB groups; the AB result is saved with the group's index under [AbTestManager.KEY_GROUP]. */
enum class AbFlag { A, B, C, D }

/** The cached AB result, as the AB SDK saved it in PrefStore. */
object AbTestManager {
    const val KEY_GROUP = "key_ab_group"
    const val KEY_WIFI_REPORT = "key_ab_wifi_report"

    val manager = this

    fun check(flag: AbFlag) = PrefStore.instance().getInt(KEY_GROUP, AbFlag.A.ordinal) == flag.ordinal

    fun wifiReportEnabled() = PrefStore.instance().getBoolean(KEY_WIFI_REPORT, false)
}
