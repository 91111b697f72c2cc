/*
 * Short toast via the Application context, so it needs no Activity.
 */
package base.module.common.utils

import android.widget.Toast
import base.app.global.GlobalApplication

object ToastUtil {
    fun show(text: String) = Toast.makeText(GlobalApplication.get(), text, Toast.LENGTH_SHORT).show()
}
