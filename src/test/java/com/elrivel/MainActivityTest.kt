/*
 * Robolectric tests of the main screen, driven through its views, EventBus posts and saved
 * preferences. launch() creates, starts and resumes an instance, runs due looper tasks and keeps
 * the controller for teardown. Each test starts with fresh preferences and an empty log, but
 * counts add up across its own launches.
 */
package com.elrivel

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import base.app.abtest.*
import base.app.event.*
import base.app.global.pref.PrefStore
import base.feature.report.dialog.WifiReportDialog
import base.feature.report.listener.ReportDialogListener
import com.ck.wifi.R
import com.elrivel.wifireport.WifiReportHomeActivity
import com.hwmoney.data.*
import com.module.homelibrary.ToolHomeFragment
import com.module.library.adapter.FragmentViewPager2Adapter
import com.module.newslibrary.NewsFragment
import com.module.wifilibrary.WifiReportActivity
import com.module.wifinear.WifiNearListFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<MainActivity>>()

    /**
     * Destroys every launched screen; the default EventBus is process-wide and is not reset
     * between tests.
     */
    @After
    fun destroy() = controllers.forEach { it.destroy() }

    private fun launch(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        idle(0)
        return controller.get()
    }

    /**
     * Same file and mode (0 is MODE_PRIVATE) as PrefStore, read directly to seed or inspect keys.
     */
    private val prefs get() = app.getSharedPreferences("pref_store", 0)

    private fun stats() = ShadowLog.getLogsForTag("Stat").map { it.msg }

    private fun count(event: String) = stats().count { it.startsWith(event) }

    private fun idle(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun MainActivity.checked() = navigation.checkedRadioButtonId

    /**
     * Assertions follow posts at once, so delivery must finish within post(), as greenrobot's
     * default POSTING mode does.
     */
    private fun post(event: Any) = EventBus.getDefault().post(event)

    @Test
    fun defaultGroupShowsThreePagesWithNearbyCurrent() {
        val main = launch()
        val adapter = main.main_pager.adapter as FragmentViewPager2Adapter
        val pages = listOf(ToolHomeFragment::class, WifiNearListFragment::class, NewsFragment::class)
        assertEquals(pages, (0 until adapter.itemCount).map { adapter.createFragment(it)::class })
        assertEquals(View.VISIBLE, main.navigation.visibility)
        assertEquals(R.id.rb_free_wifi_tab, main.checked())
        // With no saved group, counted as A, the free-WiFi tab is checked and page 1 is current.
        assertEquals(1, main.main_pager.currentItem)
        assertTrue(main.navigation.height > 0)
        // Bottom padding equals the measured bar height, so the bar covers no page content; height
        // > 0 proves layout ran.
        assertEquals(main.navigation.height, main.main_pager.paddingBottom)
    }

    @Test
    fun groupBShowsOnlyNearbyPage() {
        // B's ordinal, 1, is written before launch under the key AbTestManager compares by
        // ordinal.
        prefs.edit().putInt(AbTestManager.KEY_GROUP, AbFlag.B.ordinal).apply()
        val main = launch()
        assertEquals(1, main.main_pager.adapter!!.itemCount)
        assertEquals(View.GONE, main.navigation.visibility)
    }

    @Test
    fun tabsSwitchPageAndLogClick() {
        val main = launch()
        // Each triple is a tab id, its page index and the stat prefix to which a click appends
        // '_点击'.
        for ((tab, page, event) in listOf(Triple(R.id.rb_video, 2, "导航栏_短视频"), Triple(R.id.rb_home_page, 0, "工具箱"), Triple(R.id.rb_free_wifi_tab, 1, "免费WiFi"))) {
            val clicks = count(event + "_点击")
            main.findViewById<RadioButton>(tab).performClick()
            assertEquals(page, main.main_pager.currentItem)
            assertEquals(clicks + 1, count(event + "_点击"))
        }
    }

    @Test
    fun checkIndexZeroChecksFreeWifiTabAfter500ms() {
        val main = launch()
        val controller = controllers[0]
        main.navigation.check(R.id.rb_home_page)
        // Delivers onNewIntent with mCheckIndex 0, expected to check free WiFi only after a 500 ms
        // delay.
        controller.newIntent(Intent().putExtra("mCheckIndex", 0))
        idle(499)
        assertEquals(R.id.rb_home_page, main.checked())
        idle(1)
        assertEquals(R.id.rb_free_wifi_tab, main.checked())
    }

    @Test
    fun tabEventsCheckTabAndShowHint() {
        val main = launch()
        main.navigation.check(R.id.rb_home_page)
        // Index 0 keeps the home tab and index 1 checks free WiFi, matching the pages' order.
        post(TabCheckEvent(0))
        assertEquals(R.id.rb_home_page, main.checked())
        post(TabCheckEvent(1))
        assertEquals(R.id.rb_free_wifi_tab, main.checked())

        post(TabHintShowEvent("点这里免费连WiFi"))
        assertEquals("点这里免费连WiFi", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wifiReportDialogShowsOnlyWhenAllowed() {
        launch()
        post(ShowWifiReportEvent())
        assertNull(ShadowDialog.getLatestDialog())

        PrefStore.instance().putBoolean(AbTestManager.KEY_WIFI_REPORT, true)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        post(ShowWifiReportEvent())
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // A started WifiReportHomeActivity counts as active and blocks the dialog; pause().stop()
        // takes its counter back to zero.
        val reportHome = Robolectric.buildActivity(WifiReportHomeActivity::class.java).setup()
        post(ShowWifiReportEvent())
        assertNull(ShadowDialog.getLatestDialog())
        reportHome.pause().stop()

        post(ShowWifiReportEvent())
        val dialog = ShadowDialog.getLatestDialog() as WifiReportDialog
        post(ShowWifiReportEvent())
        // A second event while one dialog is up shows no other.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        var answer: Boolean? = null
        // Set after the dialog is shown; the buttons read the listener at click time, so this one
        // gets the answer.
        dialog.setListener(object : ReportDialogListener {
            override fun onResult(flag: Boolean) {
                answer = flag
            }
        })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // AlertDialog buttons deliver clicks through a Handler message, so the looper must run
        // before the answer arrives.
        idle(0)
        assertEquals(true, answer)
    }

    @Test
    fun toWifiReportEventOpensReportWithInfo() {
        launch()
        // A Bundle is Parcelable, so it serves as report info; it is expected back under the extra
        // wifiReportInfo.
        post(ToWifiReportEvent(Bundle().apply { putString("ssid", "home") }))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WifiReportActivity::class.java.name, intent.component!!.className)
        assertEquals("home", intent.getBundleExtra("wifiReportInfo")!!.getString("ssid"))
    }

    @Test
    fun launchLogsStatsAndNewUserEventOnce() {
        launch()
        launch()
        // Across two launches the new-user stat appears once and the page-show stat twice.
        assertEquals(1, count("新人_免费WiFi_展示"))
        assertEquals(2, count("main_page_showonce"))
        val metrics = app.resources.displayMetrics
        // Expected text '<width>X<height>_<density>': a 320×470 pixel screen at density 1.0 gives
        // '320X470_1.0'.
        val screen = "${metrics.widthPixels}X${metrics.heightPixels}_${metrics.density}"
        assertTrue(stats().contains("screen_value value= StatParam(key=screen_value, value=$screen)"))
        assertTrue(stats().contains("系统字体缩放比例 value= StatParam(key=scale, value=1.0)"))
    }

    @Test
    fun oaidIsAskedUntilAnswerAndKeptWhenNotEmpty() {
        // OaidSdk answers with Settings.Secure ANDROID_ID, so writing it sets the next answer.
        val secure = { id: String -> Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id) }
        secure("")
        launch()
        secure("oaid-1")
        launch()
        // Launch 2 saves nothing despite the new id, the empty first answer having ended the
        // asking.
        assertFalse(prefs.contains("key_oaid"))
        // Clearing every key, whichever one marked that answer, makes launch 3 ask again.
        prefs.edit().clear().apply()
        launch()
        // Over three launches only the non-empty id was reported, and it alone is saved.
        assertEquals(listOf("main_oaid_pageshow value=oaid-1"), stats().filter { it.startsWith("main_oaid") })
        assertEquals("oaid-1", prefs.getString("key_oaid", null))
    }

    @Test
    fun wifiReportStartTimeIsSavedOnceWithSwitchOn() {
        val time = { prefs.getLong("key_show_wifi_report_time", 0L) }
        launch()
        assertEquals(0L, time())
        PrefStore.instance().putBoolean(AbTestManager.KEY_WIFI_REPORT, true)
        launch()
        assertTrue(time() > 0)
        PrefStore.instance().putLong("key_show_wifi_report_time", 5L)
        launch()
        assertEquals(5L, time())
    }

    @Test
    fun activationIsReportedOnce() {
        launch()
        assertTrue(prefs.getBoolean("key_activated_type_1", false))
        launch()
        // The first launch flags type 1; the second adds no activation stat.
        assertEquals(1, count("activation"))
    }

    @Test
    fun backGoesHomeThenNeedsSecondPressWithin2s() {
        val main = launch()
        main.navigation.check(R.id.rb_video)
        main.onBackPressed()
        assertEquals(R.id.rb_home_page, main.checked())
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Real sleep, not looper time, so the 2 s window must be timed by a real clock; 2001 ms
        // expires the first press by 1 ms.
        Thread.sleep(2001)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
