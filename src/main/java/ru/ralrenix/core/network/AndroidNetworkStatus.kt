package ru.ralrenix.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ralrenix.core.common.Log

/**
 * [NetworkStatus] backed by system [ConnectivityManager].
 *
 * Resolves the initial state synchronously and then observes the DEFAULT (i.e. active) network
 * via a callback so the value reflects changes live.
 */
internal class AndroidNetworkStatus(context: Context) : NetworkStatus {

    /**
     * May be null; availability then starts false and no callback is registered.
     */
    private val manager: ConnectivityManager? =
        context.getSystemService(ConnectivityManager::class.java)

    /**
     * Read once at construction; later changes arrive only through the callback.
     */
    private val mutable = MutableStateFlow(manager?.activeNetwork != null)

    override val available: StateFlow<Boolean> = mutable.asStateFlow()

    private val mutableDefault = MutableStateFlow<String?>(manager?.activeNetwork?.toString())

    /** The current DEFAULT network captured by the registered callback. */
    override val defaultNetwork: StateFlow<String?> = mutableDefault.asStateFlow()

    init {
        // A registration failure is logged, not thrown, so construction succeeds and both flows
        // keep their initial values.
        runCatching {
            manager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Log.d(TAG, "network available: $network")
                    mutableDefault.value = network.toString()
                    mutable.value = true
                }

                // Only availability changes here; defaultNetwork keeps the identifier of the lost
                // network.
                override fun onLost(network: Network) {
                    Log.d(TAG, "network lost")
                    mutable.value = false
                }
            })
        }.onFailure { Log.e(TAG, "network callback not registered", it) }
    }

    private companion object {
        const val TAG = "Net"
    }
}
