/*
 * Maps a flag to VISIBLE or GONE; INVISIBLE views count as not visible.
 */
package base.app.view

import android.view.View

object ViewUtil {
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isVisible(view: View) = view.visibility == View.VISIBLE
}
