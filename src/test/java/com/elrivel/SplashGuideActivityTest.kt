package com.elrivel

import android.app.Activity
import android.os.Looper.getMainLooper
import base.app.global.GlobalApplication
import kotlinx.android.synthetic.main.activity_main.main_pager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner::class)
class SplashGuideActivityTest {
    @Test
    fun launcherOpensMainScreenUnderWaitScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is GlobalApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        assertTrue(splash is SplashGuideActivity && splash.isFinishing)

        // The most recent start comes first: the wait screen, opened over the main screen.
        val waitIntent = shadowOf(app).nextStartedActivity
        val mainIntent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertEquals(ABMediationActivity::class.java.name, waitIntent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        val wait = Robolectric.buildActivity(ABMediationActivity::class.java, waitIntent).setup()
        shadowOf(getMainLooper()).idle()
        assertTrue(wait.get().isFinishing)
        wait.pause().stop().destroy()
        main.resume()
        assertEquals(3, main.get().main_pager.adapter!!.itemCount)
        main.destroy()
    }
}
