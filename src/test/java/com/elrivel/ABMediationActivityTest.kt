/*
 * Robolectric tests of the AB wait screen's finish timing and of EcpmStore; each test starts the
 * screen with an ECPM extra, then moves the paused main looper forward in virtual time.
 */
package com.elrivel

import android.content.Intent
import android.os.Looper.getMainLooper
import base.ad.load.AdManager
import base.feature.EcpmStore
import base.feature.EcpmStore.LaunchEcpmStatus.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ABMediationActivityTest {
    private val store = EcpmStore.instance

    /** The store outlives a test, as it does a launch: each test starts unsettled. */
    @Before
    fun clearStore() = EcpmStore::class.java.getDeclaredField("status").run {
        // An object's property is a static field, hence the null receiver.
        isAccessible = true
        set(null, null)
    }

    /**
     * AdManager keeps its state between tests, so each ends back at LOADED.
     */
    @After
    fun loadAd() = AdManager.manager.setState(AdManager.LoadState.LOADED)

    private fun start(ecpm: Float) =
        Robolectric.buildActivity(ABMediationActivity::class.java, Intent().putExtra("req_key_ecpm", ecpm)).setup()

    private fun idle(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun abFailed() = ShadowLog.getLogsForTag("EventTracker").count { it.msg == "AB_FAILED" }

    @Test
    fun finishesAtOnceWhenSettled() {
        store.setLaunchEcpm(null)
        // setLaunchEcpm(null) settles the status as UNNECESSARY, so the screen finishes during
        // setup.
        assertTrue(start(3.5f).get().isFinishing)
    }

    @Test
    fun keepsEcpmAndPollsUntilAdLoaded() {
        AdManager.manager.setState(AdManager.LoadState.LOADING)
        val wait = start(3.5f).get()
        assertEquals(SUCCESS, store.getLaunchEcpm())
        idle(1000)
        assertFalse(wait.isFinishing)
        AdManager.manager.setState(AdManager.LoadState.LOADED)
        // Finished within 500 ms of LOADED, so the state is checked again at least that often.
        idle(500)
        assertTrue(wait.isFinishing)
    }

    @Test
    fun ignoresBackAndTracksAbFailedAndFinishesAfter10sUnlessDestroyed() {
        AdManager.manager.setState(AdManager.LoadState.LOADING)
        // A destroyed first instance must leave nothing pending: exactly one AB_FAILED is counted
        // below.
        start(-1f).destroy()
        val wait = start(-1f).get()
        wait.onBackPressed()
        assertFalse(wait.isFinishing)
        // At 9.9 s nothing is tracked; at 10 s AB_FAILED is tracked once and the screen finishes.
        idle(9900)
        assertEquals(0, abFailed())
        idle(100)
        assertEquals(1, abFailed())
        assertTrue(wait.isFinishing)
    }

    @Test
    fun ecpmStoreReportsOnlyARealEcpm() {
        store.setLaunchEcpm(-1f)
        assertEquals(UNNECESSARY, store.getLaunchEcpm())
        store.setLaunchEcpm(0f)
        assertEquals(SUCCESS, store.getLaunchEcpm())
        assertEquals(listOf("launch_ecpm value=0.0"), ShadowLog.getLogsForTag("Stat").map { it.msg })
    }
}
