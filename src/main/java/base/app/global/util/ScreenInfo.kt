/*
 * Reads the current display metrics anew on each call: pixel width, pixel height and density.
 */
package base.app.global.util

import base.app.global.GlobalApplication

object ScreenInfo {
    private val metrics get() = GlobalApplication.get().resources.displayMetrics

    fun width() = metrics.widthPixels

    fun height() = metrics.heightPixels

    fun density() = metrics.density
}
