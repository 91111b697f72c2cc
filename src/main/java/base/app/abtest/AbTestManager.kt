/*
 * Answers AB questions from two PrefStore keys, which it only reads.
 */
package base.app.abtest

import base.app.global.pref.PrefStore

/** The AB groups, saved by their index. */
enum class AbFlag { A, B, C, D }

/** The AB result that the AB SDK saved in PrefStore. */
object AbTestManager {
    const val KEY_GROUP = "key_ab_group"
    const val KEY_WIFI_REPORT = "key_ab_wifi_report"

    val manager = this

    /**
     * Compares ordinals, so reordering AbFlag changes what saved groups mean; with nothing saved,
     * check(A) is true.
     */
    fun check(flag: AbFlag) = PrefStore.instance().getInt(KEY_GROUP, AbFlag.A.ordinal) == flag.ordinal

    fun wifiReportEnabled() = PrefStore.instance().getBoolean(KEY_WIFI_REPORT, false)
}
