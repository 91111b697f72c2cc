/*
 * An AlertDialog passing its button choice to one replaceable listener.
 */
package base.feature.report.dialog

import android.app.Activity
import android.app.AlertDialog
import base.feature.report.listener.ReportDialogListener

/** Offers the WiFi report: its buttons answer the listener with true (view it) or false (close). */
class WifiReportDialog(activity: Activity) : AlertDialog(activity) {
    /**
     * Null until setListener; the buttons read it at click time, so a listener set after show
     * still answers, and with none the click is dropped.
     */
    private var listener: ReportDialogListener? = null

    init {
        setMessage("WiFi安全报告已生成，是否查看？")
        setButton(BUTTON_POSITIVE, "查看") { _, _ -> listener?.onResult(true) }
        setButton(BUTTON_NEGATIVE, "关闭") { _, _ -> listener?.onResult(false) }
    }

    fun setListener(listener: ReportDialogListener) {
        this.listener = listener
    }
}
