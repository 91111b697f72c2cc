package com.module.wifilibrary

import android.app.Activity

/** Shows the WiFi report that comes in its extras as "wifiReportInfo"; its content is not part of this code. */
class WifiReportActivity : Activity()
