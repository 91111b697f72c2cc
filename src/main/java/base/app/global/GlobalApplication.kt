/*
 * Holds the Application statically for helpers without a Context; get() before onCreate throws,
 * the lateinit being unset.
 */
package base.app.global

import android.app.Application

class GlobalApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: GlobalApplication

        fun get() = instance
    }
}
