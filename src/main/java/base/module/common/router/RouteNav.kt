/*
 * Resolves path strings to classes, to build one reflectively or start it as an activity.
 */
package base.module.common.router

import android.content.Intent
import android.os.Bundle
import base.app.global.GlobalApplication
import com.elrivel.MainActivity
import com.module.homelibrary.ToolHomeFragment
import com.module.wifilibrary.WifiReportActivity
import com.module.wifinear.WifiNearListFragment

/** Pages and activities by their route path. */
object RouteNav {
    /**
     * An unknown path makes getValue throw NoSuchElementException, in get and open alike.
     */
    private val routes = mapOf(
        "/main/main/MainActivity" to MainActivity::class.java,
        "/wifiLibrary/WifiReportActivity" to WifiReportActivity::class.java,
        "/homeLibrary/ToolHomeFragment" to ToolHomeFragment::class.java,
        "/wifiNearLibrary/WifiNearListFragment" to WifiNearListFragment::class.java,
    )

    /**
     * Builds a new instance per call; needs an accessible no-argument constructor, else reflection
     * throws.
     */
    fun get(path: String): Any = routes.getValue(path).getDeclaredConstructor().newInstance()

    /**
     * Starting an activity from the Application context, not an Activity, needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    fun open(path: String, bundle: Bundle) {
        val context = GlobalApplication.get()
        context.startActivity(
            Intent(context, routes.getValue(path)).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
