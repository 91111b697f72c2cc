/*
 * Single-answer callback; WifiReportDialog calls it once per button click.
 */
package base.feature.report.listener

interface ReportDialogListener {
    fun onResult(flag: Boolean)
}
