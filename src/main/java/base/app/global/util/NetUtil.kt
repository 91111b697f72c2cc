/*
 * Reports whether an active network is connected; with no active network the answer is false.
 */
package base.app.global.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
