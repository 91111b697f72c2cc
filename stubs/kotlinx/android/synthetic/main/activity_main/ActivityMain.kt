// Stand-in for the Kotlin Android Extensions' synthetic views of activity_main (that compiler
// plugin can't be had): each view of the layout by its id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import com.ck.wifi.R

/**
 * Finds the view on each read; the plugin caches it per activity.
 */
val Activity.navigation: RadioGroup get() = findViewById(R.id.navigation)

val Activity.main_pager: ViewPager2 get() = findViewById(R.id.main_pager)
