/*
 * Sets no layout: starts two activities and finishes itself within onCreate.
 */
package com.elrivel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import base.module.common.router.RouteNav

/** The launcher: opens the main screen and, over it, the AB wait screen. */
class SplashGuideActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouteNav.open("/main/main/MainActivity", Bundle())
        // Started second, so it lands above the main screen; finish() then removes this activity.
        startActivity(Intent(this, ABMediationActivity::class.java))
        finish()
    }

    companion object {
        const val tag = "SplashGuideActivity"
    }
}
