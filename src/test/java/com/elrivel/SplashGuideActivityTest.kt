/*
 * Follows the manifest's launcher intent, then builds both activities it started from their
 * recorded intents and sets them up, main first.
 */
package com.elrivel

import android.app.Activity
import android.os.Looper.getMainLooper
import base.app.global.GlobalApplication
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner::class)
class SplashGuideActivityTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun launcherOpensMainScreenUnderWaitScreen() {
        // The cast checks that the manifest names GlobalApplication, which PrefStore and RouteNav
        // reach via get().
        val app = RuntimeEnvironment.getApplication() as GlobalApplication
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the manifest rather than being named here, so the launcher entry
        // itself is tested.
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        assertTrue(splash is SplashGuideActivity && splash.isFinishing)

        // Most recent first: the wait screen, over the main screen.
        val wait = Robolectric.buildActivity(ABMediationActivity::class.java, shadowOf(app).nextStartedActivity)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity)
        main.setup()
        wait.setup()
        // Runs all due main-looper tasks before checking that the wait screen finished.
        shadowOf(getMainLooper()).idle()
        assertTrue(wait.get().isFinishing)
        // Three pages mean the default group, A, since no group was saved.
        assertEquals(3, main.get().main_pager.adapter!!.itemCount)
        main.destroy()
    }
}
