/*
 * Keeps the report dialog's minimum gap in milliseconds: 24*60*60*1000 = 86,400,000, one day.
 */
package base.app.global.util

object ReportConfig {
    /** The main screen's report dialog shows at most once in this interval. */
    val dialog = DialogConfig(24 * 60 * 60 * 1000L)

    class DialogConfig(private val interval: Long) {
        fun interval() = interval
    }
}
