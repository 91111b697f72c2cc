/*
 * Reports an activation stat for a type, then flags that type in PrefStore under
 * key_activated_type_<type>.
 */
package base.app.activation

import base.app.global.pref.PrefStore
import base.app.stat.StatManager

object ActivationTracker {
    val tracker = this

    fun report(type: Int) {
        StatManager.get().onEventValue("activation", type.toString())
        PrefStore.instance().putBoolean("key_activated_type_$type", true)
    }
}
