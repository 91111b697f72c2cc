/*
 * Hosts the main screen: a ViewPager2 whose pages are picked by A/B flags and switched by a bottom
 * radio-button bar, with swiping turned off. initData registers for EventBus and wires the bar. It
 * then builds the pages and opens on the free-WiFi page. After that it runs one-time statistics,
 * the OAID request and first-launch activation reporting. Bus events and launch intents, including
 * those delivered to onNewIntent, switch tabs or open the WiFi report screen or dialog. Back
 * returns to the home tab first, then needs a second press within two seconds to exit.
 */
package com.elrivel

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import base.app.abtest.AbFlag
import base.app.abtest.AbTestManager
import base.app.activation.ActivationTracker
import base.app.event.TabCheckEvent
import base.app.event.TabHintShowEvent
import base.app.event.WifiGuideEvent
import base.app.global.GlobalApplication
import base.app.global.pref.PrefStore
import base.app.global.util.NetUtil
import base.app.global.util.ReportConfig
import base.app.global.util.ScreenInfo
import base.app.page.PageCallback
import base.app.stat.StatAgent
import base.app.stat.StatManager
import base.app.stat.StatParam
import base.app.view.ViewUtil
import base.feature.report.dialog.WifiReportDialog
import base.feature.report.listener.ReportDialogListener
import base.module.common.router.RouteNav
import base.module.common.utils.EventBusHelper
import base.module.common.utils.ToastUtil
import base.oaid.OaidSdk
import com.alibaba.android.arouter.facade.annotation.Route
import com.ck.wifi.R
import com.hwmoney.data.ShowWifiReportEvent
import com.hwmoney.data.ToWifiReportEvent
import com.hwmoney.global.basic.BasicActivity
import com.module.library.adapter.FragmentViewPager2Adapter
import com.module.newslibrary.NewsFragment
import com.module.wifinear.WifiNearListFragment
import com.elrivel.wifireport.WifiReportHomeActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/main/main/MainActivity")
class MainActivity : BasicActivity(), PageCallback {
    /**
     * Only set in the non-B/D layout; when it is null there is no home page, which changes how
     * onBack behaves.
     */
    private var homeFragment: Fragment? = null
    private var blockingView: View? = null
    /**
     * Epoch millis of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private var lastBackPressTime = 0L
    /**
     * Created lazily on the first show and reused by later calls to showWifiReportDialog.
     */
    private var exitDialog: WifiReportDialog? = null
    /**
     * The order here is the ViewPager2 index order; the tab listeners look up indices with
     * indexOf.
     */
    private val fragments = ArrayList<Fragment>()
    private var wifiNearFragment: WifiNearListFragment? = null
    private var newsFragment: Fragment? = null

    /**
     * Returns 0 because bindLayout sets the content view through DataBindingUtil instead.
     */
    override fun getLayoutId() = 0

    override fun bindLayout(){
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_main)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData so the bus stops delivering events to this destroyed
        // activity.
        EventBusHelper.unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of getIntent() see the newest intent.
        setIntent(intent)
        scheduleTabSwitch(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiGuideEvent(wifiGuideEvent: WifiGuideEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowWifiReportEvent(showWifiReportEvent: ShowWifiReportEvent) {
        // from = 3 skips the interval throttle, which only applies when from is 1; finish = false
        // keeps the activity open after the dialog result.
        showWifiReportDialog(false, 3)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToWifiReportEvent(toWifiReportEvent: ToWifiReportEvent) {
        val bundle = Bundle()
        bundle.putParcelable("wifiReportInfo", toWifiReportEvent.wifiReportInfo)
        // The report info travels as a Parcelable under "wifiReportInfo" in the route bundle.
        RouteNav.open("/wifiLibrary/WifiReportActivity", bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabCheckEvent(tabCheckEvent: TabCheckEvent) {
        // Only tab value 1 is handled, and it selects the free-WiFi tab; other values are ignored.
        when (tabCheckEvent.tab()) {
            1 ->{
                navigation.check(R.id.rb_free_wifi_tab)
            }
        }
    }

    /** 显示tab切换提示 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabHintShowEvent(tabHintShowEvent: TabHintShowEvent) {
        tabHintShowEvent.show()
    }

    /** 调度tab切换,等页面渲染后切换tab */
    private fun scheduleTabSwitch(intent: Intent?) {
        // The no-argument Handler uses the calling thread's looper, which is the main thread for
        // both callers; the 500 ms delay lets the page render before switching.
        Handler().postDelayed({
            if(intent!=null){
                if (intent.extras?.containsKey("mCheckIndex") == true) {
                    // Index 0 checks the free-WiFi button, which fires the navigation listener and
                    // moves the pager; index 2 does nothing.
                    when (intent.extras?.getInt("mCheckIndex")) {
                        0 -> {
                            navigation.check(R.id.rb_free_wifi_tab)
                        }
                        2 -> {

                        }
                    }
                }
            }
        }, 500)
    }

    override fun initData() {
        EventBusHelper.register(this)
        setupNavigation()
        val adapter = FragmentViewPager2Adapter(this)
        main_pager.adapter = adapter

        fragments.clear()
        // Variants B and D get a single page, the nearby WiFi list, with the bar hidden; all
        // others get home, WiFi and news in that order, so WiFi sits at index 1.
        if(AbTestManager.manager.check(AbFlag.B) || AbTestManager.manager.check(AbFlag.D)) {
            ViewUtil.setVisible(navigation, false)
            wifiNearFragment = RouteNav.get("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment
            fragments.add(wifiNearFragment!!)
        }else{
            homeFragment = RouteNav.get("/homeLibrary/ToolHomeFragment") as Fragment
            fragments.add(homeFragment!!)

            wifiNearFragment = RouteNav.get("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment
            fragments.add(wifiNearFragment!!)

            newsFragment = NewsFragment()
            newsFragment?.let { fragments.add(it) }
        }

        adapter.setFragments(fragments)
        if(fragments.size > 1) {
            // Setting the limit to one less than the page count keeps every page created; three
            // pages give a limit of 2.
            main_pager.offscreenPageLimit = fragments.size - 1
            //禁止滑动
            main_pager.isUserInputEnabled = false
            //首页padding
            main_pager.post {
                // Posted so navigation.height has been measured; the bottom padding keeps the bar
                // from covering page content.
                main_pager.setPadding(main_pager.paddingLeft, main_pager.paddingTop, main_pager.paddingRight, navigation.height)
            }
        }else{
            main_pager.offscreenPageLimit = 1
            //首页padding
            main_pager.post {
                // Re-applies the current padding, so the single-page layout gets no extra room for
                // the hidden bar.
                main_pager.setPadding(main_pager.paddingLeft, main_pager.paddingTop, main_pager.paddingRight, main_pager.paddingBottom)
            }
        }

        // Checking the tab fires the listener, but the explicit setCurrentItem below still selects
        // the WiFi page when the bar is hidden.
        navigation.check(R.id.rb_free_wifi_tab)
        // wifiNearFragment is assigned in both branches above, so the !! holds here.
        main_pager.setCurrentItem(fragments.indexOf(wifiNearFragment!!), false)

        trackPageShow()

        // 记录当前字体缩放比例
        reportFontScale()

        val wifiReportEnable = AbTestManager.manager.wifiReportEnabled()
        val wifiReportBegun = PrefStore.instance().getBoolean("key_begin_wifi_report_time", false)
        // The begun flag makes this block run once, so the start time is recorded only on the
        // first launch with the report feature enabled.
        if (wifiReportEnable && !wifiReportBegun) {
            PrefStore.instance().putBoolean("key_begin_wifi_report_time", true)
            PrefStore.instance().putLong("key_show_wifi_report_time", System.currentTimeMillis())
        }

        val launchCount = PrefStore.instance().getInt("key_app_launch_count", 0)
        val activateFlag = PrefStore.instance().getBoolean("key_activated_type_1", false)
        // Reports activation type 1 only when the launch count is at most 1 and the flag is unset;
        // this method does not write the flag.
        if (launchCount <= 1 && !activateFlag) {
            ActivationTracker.tracker.report(1)
        }
    }

    /** 首页展示统计   */
    private fun trackPageShow() {
        // The pref key is the same string as the event name, so this event is sent once per stored
        // preference state.
        if (!PrefStore.instance().getBoolean("新人_免费WiFi_展示", false)) {
            StatAgent.get().onEvent("新人_免费WiFi_展示", "")
            PrefStore.instance().putBoolean("新人_免费WiFi_展示", true)
        }

        StatManager.get().onEvent("main_page_showonce")

        handleLaunchIntent()

        //oaid
        if (!PrefStore.instance().getBoolean("key_main_oaid_pageshow_finished_2", false)) {
            Log.d("StatUtil", "主页展示->未上传过oaid->开始获取到oaid")
            OaidSdk.instance().requestOaid(OaidListener)
        } else {
            Log.d("StatUtil", "主页展示->oaid 上传过了")
        }
        // Sends the screen size as width, "X", height, "_" and density joined into one string.
        StatManager.get().onEventParam("screen_value", StatParam("screen_value", "${ScreenInfo.width()}X${ScreenInfo.height()}_${ScreenInfo.density()}"))
    }

    /**
     * A singleton object, so the callback keeps no reference to the activity.
     */
    private object OaidListener : OaidSdk.Listener {
        override fun OnIdsAvalid(oaid: String) {
            // Only a non-empty OAID is reported and saved under "key_oaid"; both branches mark the
            // request as finished.
            if (!TextUtils.isEmpty(oaid)) {
                Log.d("StatUtil", "主页展示->获取到oaid不为空:${oaid} ->上传到数说")
                StatManager.get().onEventValue("main_oaid_pageshow", oaid)
                PrefStore.instance().putBoolean("key_main_oaid_pageshow_finished_2", true)
                PrefStore.instance().putString("key_oaid", oaid)
            } else {
                Log.d("StatUtil", "主页展示->获取到oaid为空 ->不上传数说")
                PrefStore.instance().putBoolean("key_main_oaid_pageshow_finished_2", true)
            }
        }
    }

    private fun setupNavigation() {
        // 底部导航
        navigation.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home_page -> {
                    StatAgent.get().onEvent("工具箱_点击", "")
                    // Each branch logs a click stat and moves to that fragment's index; a missing
                    // fragment falls back to -1.
                    main_pager.setCurrentItem(homeFragment?.let { fragments.indexOf(it) } ?: -1, false)
                }

                R.id.rb_video -> {
                    StatAgent.get().onEvent("导航栏_短视频_点击", "")
                    main_pager.setCurrentItem(newsFragment?.let { fragments.indexOf(it) } ?: -1, false)
                }
                R.id.rb_free_wifi_tab -> {
                    StatAgent.get().onEvent("免费WiFi_点击", "")
                    main_pager.setCurrentItem(wifiNearFragment?.let { fragments.indexOf(it) } ?: -1, false)
                }
            }
        }
    }

    override fun onBack() {
        // While a blocking view is visible, the back key is swallowed.
        if (blockingView != null && ViewUtil.isVisible(blockingView!!)) {
            return
        }

        when {
            // Off the home tab with a home page present, back returns to home; in the B/D layout
            // homeFragment is null, so back goes straight to the exit check.
            !navigation.findViewById<RadioButton>(R.id.rb_home_page).isChecked && homeFragment != null -> {
                //switch to first tab
                selectHomeTab()
            }
            else -> {
                handleBackPress()
            }
        }
    }

    private fun handleBackPress() {
        // Presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms show the toast again and
        // restart the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Returns whether the dialog was shown. The checks run in order: feature flag, network,
     * interval throttle (only when from is 1), dialog already showing, and report screen active.
     */
    private fun showWifiReportDialog(finish: Boolean, from: Int = 1): Boolean {
        if (!AbTestManager.manager.wifiReportEnabled()) {
            return false
        }

        if (!NetUtil.isAvailable(this)) {
            return false
        }

        if (from == 1) {
            val prefStore = PrefStore.instance()
            val lastShowTime = prefStore.getLong("key_wifi_report_dialog_main_time", 0L)
            val interval = ReportConfig.dialog.interval()
            val now = System.currentTimeMillis()
            if (now - lastShowTime < interval) {
                return false
            }

            // The time is stored before the later checks, so a call blocked by the showing-dialog
            // or active-screen check still restarts the interval.
            prefStore.putLong("key_wifi_report_dialog_main_time", now)
        }

        if (exitDialog?.isShowing == true) {
            return false
        }

        if (WifiReportHomeActivity.isActive()) {
            return false
        }

        if (exitDialog == null) {
            exitDialog = WifiReportDialog(this)
        }
        exitDialog?.apply {
            // A new listener is set on every show, so the finish flag of the latest call decides
            // whether onResult closes the activity.
            setListener(object : ReportDialogListener {
                override fun onResult(flag: Boolean) {
                    if (finish) {
                        finish()
                    }
                }
            })
            show()
        }
        return true
    }

    override fun selectHomeTab() {
        navigation.check(R.id.rb_home_page)
    }

    private fun handleLaunchIntent() {
        scheduleTabSwitch(intent)
    }

    private fun reportFontScale() {
        val density = GlobalApplication.get().resources.displayMetrics.density
        // The ratio of scaled density to plain density is the user's font scale; for example, 3.3
        // / 3.0 gives 1.1.
        val scale =
            GlobalApplication.get().resources.displayMetrics.scaledDensity / density
        StatAgent.get().onEventParam("系统字体缩放比例", "", StatParam("scale", scale))
    }
}
