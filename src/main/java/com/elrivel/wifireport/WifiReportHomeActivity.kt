/*
 * Counts started instances in a static, so isActive() is true while any instance sits between
 * onStart and onStop.
 */
package com.elrivel.wifireport

import android.app.Activity

/** The WiFi report's home screen; its content is not part of this code. */
class WifiReportHomeActivity : Activity() {
    override fun onStart() {
        super.onStart()
        started++
    }

    override fun onStop() {
        super.onStop()
        started--
    }

    companion object {
        private var started = 0

        fun isActive() = started > 0
    }
}
