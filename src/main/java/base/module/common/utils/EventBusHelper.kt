/*
 * Uses the default EventBus; registering twice, or an object without @Subscribe methods, throws.
 */
package base.module.common.utils

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)
}
