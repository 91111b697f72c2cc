/*
 * Holds a waiting screen that keeps the launch flow paused until the ad manager reports LOADED and
 * the launch eCPM status has reached an end state, then closes itself. initData checks readiness
 * once; if it is not ready, it records a failed-init stat, queues an immediate poll and arms a
 * 10-second timeout on the same main-thread handler. Whichever comes first, completion or timeout,
 * calls finish(). onDestroy then clears every pending message, so neither one runs after that.
 */
package com.elrivel

import android.os.Handler
import android.os.Looper
import android.os.Message
import base.ad.load.AdManager
import base.app.global.EventTracker
import base.app.global.util.LogUtil
import base.app.stat.StatAgent
import base.feature.EcpmStore
import com.ck.wifi.R
import com.hwmoney.global.basic.BasicActivity

class ABMediationActivity : BasicActivity() {
    /**
     * The two codes only need to differ from each other so handleMessage can tell a poll tick from
     * the timeout.
     */
    private val timeoutMessage = 2387
    private val pollMessage = 89757
    private var ecpm: Float? = null

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val what = msg?.what

            // Keeps polling every 500 ms until isInitFinished() is true or the timeout fires, then
            // finishes.
            if (what == pollMessage) {
                if (!isInitFinished()) {
                    sendEmptyMessageDelayed(pollMessage, 500L)
                    if (isAdLoaded() && EcpmStore.instance.getLaunchEcpm() == null) {
                        EcpmStore.instance.setLaunchEcpm(ecpm)
                    }
                } else {
                    finish()
                }
            } else if (what == timeoutMessage) {
                // Reaching here means ten seconds passed without isInitFinished() turning true.
                EventTracker.tracker.track(EventTracker.EventName.AB_FAILED)
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_ad_mediation

    /**
     * Left empty so the back key cannot dismiss the wait screen before init completes or times
     * out.
     */
    override fun onBack() {

    }

    override fun initData() {
        val ecpmExtra = intent.getFloatExtra("req_key_ecpm", -1f)
        if (isInitFinished()) {
            StatAgent.get().onEvent("启动_初始化AB_成功", "")
            LogUtil.debug("Splash", "启动页 | ab获取完成 | 跳转首页")
            finish()
        } else {
            StatAgent.get().onEvent("启动_初始化AB_失败", "")
            LogUtil.debug("Splash", "启动页 | ab获取中 | 跳转ab等待页")
            if (EcpmStore.instance.getLaunchEcpm() == null) {
                EcpmStore.instance.setLaunchEcpm(ecpmExtra)
            }

            // A delay of 0 queues the first check on the next looper pass rather than running it
            // inline.
            handler.sendEmptyMessageDelayed(pollMessage, 0)
            handler.sendEmptyMessageDelayed(timeoutMessage, 10 * 1000L)
            EventTracker.tracker.track(EventTracker.EventName.SPLASH_AB)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes all messages, which stops the poll from rescheduling itself and
        // stops the timeout from firing after finish().
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true only when both conditions hold: ad LOADED with status LOADING gives false, and
     * ad LOADED with UNNECESSARY gives true.
     */
    private fun isInitFinished(): Boolean {
        // ecpm上报是否结束
        val isEcpmReported = when (EcpmStore.instance.getLaunchEcpm()) {
            // Null means no status has been recorded yet and is treated the same as still loading.
            null, EcpmStore.LaunchEcpmStatus.LOADING -> false
            EcpmStore.LaunchEcpmStatus.SUCCESS, EcpmStore.LaunchEcpmStatus.FAILURE, EcpmStore.LaunchEcpmStatus.UNNECESSARY -> true
        }

        val isAbLoaded = isAdLoaded()
        LogUtil.info(
            SplashGuideActivity.tag,
            "initFinish: AB结束：$isAbLoaded ECPM上报结束：$isEcpmReported"
        )
        if (!isAbLoaded) {
            return false
        }

        return isEcpmReported
    }

    private fun isAdLoaded(): Boolean {
        return AdManager.manager.state() == AdManager.LoadState.LOADED
    }
}
