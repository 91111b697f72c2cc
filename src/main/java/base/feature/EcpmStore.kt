/*
 * Keeps the launch ECPM status in process memory: null until setLaunchEcpm runs, then UNNECESSARY
 * or SUCCESS.
 */
package base.feature

import base.app.stat.StatManager

/** The launch ECPM report's status. */
object EcpmStore {
    val instance = this

    enum class LaunchEcpmStatus { LOADING, SUCCESS, FAILURE, UNNECESSARY }

    private var status: LaunchEcpmStatus? = null

    fun getLaunchEcpm() = status

    /** No ECPM (null or negative) needs no report; a real one is reported. */
    fun setLaunchEcpm(ecpm: Float?) {
        // Zero still counts as real: setLaunchEcpm(0f) logs 'launch_ecpm value=0.0' and gives
        // SUCCESS.
        if (ecpm == null || ecpm < 0) {
            status = LaunchEcpmStatus.UNNECESSARY
            return
        }
        StatManager.get().onEventValue("launch_ecpm", ecpm.toString())
        status = LaunchEcpmStatus.SUCCESS
    }
}
