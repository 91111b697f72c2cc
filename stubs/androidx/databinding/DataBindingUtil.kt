// Stand-in for androidx.databinding's runtime, which no registry here serves: sets the layout;
// a plain layout has no binding, so none is returned.
package androidx.databinding

import android.app.Activity

abstract class ViewDataBinding

object DataBindingUtil {
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T? {
        activity.setContentView(layoutId)
        // Always null; the library returns a data-binding layout's binding.
        return null
    }
}
