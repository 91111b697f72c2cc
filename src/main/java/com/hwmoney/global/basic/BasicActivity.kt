/*
 * A FragmentActivity template whose subclasses supply the layout and all start-up and back
 * behaviour.
 */
package com.hwmoney.global.basic

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Binds the layout, then runs initData; the back press goes to onBack. */
abstract class BasicActivity : FragmentActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun onBack()

    open fun bindLayout() {
        setContentView(getLayoutId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLayout()
        initData()
    }

    /**
     * super is not called, so back never finishes the activity unless onBack does so.
     */
    override fun onBackPressed() {
        onBack()
    }
}
