/*
 * EventBus payloads; ToWifiReportEvent carries an optional Parcelable of report info.
 */
package com.hwmoney.data

import android.os.Parcelable

class ShowWifiReportEvent

class ToWifiReportEvent(val wifiReportInfo: Parcelable?)
