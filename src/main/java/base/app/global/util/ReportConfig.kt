package base.app.global.util

/** Settings of the WiFi report. */
object ReportConfig {
    /** The main screen shows the report dialog at most once in this interval. */
    val dialog = DialogConfig(24 * 60 * 60 * 1000L)

    class DialogConfig(private val interval: Long) {
        fun interval() = interval
    }
}
