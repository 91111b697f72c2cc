/*
 * Thin wrappers over android.util.Log at debug and info level.
 */
package base.app.global.util

import android.util.Log

object LogUtil {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
