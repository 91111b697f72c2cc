// Stand-in for the ad SDK: holds the load state that SDK reports. With no ad SDK here it holds
// LOADED until it is set to another state (LOADING while an ad loads).
package base.ad.load

object AdManager {
    enum class LoadState { LOADING, LOADED }

    val manager = this

    private var state = LoadState.LOADED

    fun state() = state

    fun setState(state: LoadState) {
        this.state = state
    }
}
