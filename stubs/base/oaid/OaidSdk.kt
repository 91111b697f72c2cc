// Stand-in for the device's OAID service: answers with the id the device holds, its
// Settings.Secure ANDROID_ID here, and an empty id when it has none.
package base.oaid

import android.provider.Settings
import base.app.global.GlobalApplication

object OaidSdk {
    interface Listener {
        fun OnIdsAvalid(oaid: String)
    }

    fun instance() = this

    fun requestOaid(listener: Listener) {
        val resolver = GlobalApplication.get().contentResolver
        listener.OnIdsAvalid(Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) ?: "")
    }
}
