/*
 * EventBus payloads; only TabHintShowEvent acts itself, toasting its hint on show().
 */
package base.app.event

import base.module.common.utils.ToastUtil

class TabCheckEvent(private val tab: Int) {
    fun tab() = tab
}

class TabHintShowEvent(private val hint: String) {
    fun show() = ToastUtil.show(hint)
}

class WifiGuideEvent
