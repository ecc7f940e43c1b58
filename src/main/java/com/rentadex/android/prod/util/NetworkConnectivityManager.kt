/*
 * Keeps a live connected or disconnected state for cellular and Wi-Fi networks. The constructor
 * registers a callback that counts the matching networks. The callback emits CONNECTED when the
 * first network appears and DISCONNECTED when the last one is lost. The state reaches callers
 * through a BehaviorSubject, which starts at DISCONNECTED. getNetworkType instead asks
 * ConnectivityManager directly about the active network.
 */
package com.rentadex.android.prod.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class NetworkConnectivityManager(context: Context) {

    /**
     * The !! throws if ConnectivityManager is unavailable.
     */
    private val connectivityManager = ContextCompat
            .getSystemService(context, ConnectivityManager::class.java)!!
    private val networkChangeCallback = ConnectionChangeCallback()
    val networkConnectionObservable: BehaviorSubject<NetworkConnection>

    init {
        // A request with two transport types is satisfied by a network that has either one.
        connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(), networkChangeCallback)

        // This is the same subject the callback writes to, so subscribers see every state change
        // and get the latest value when they subscribe.
        networkConnectionObservable = networkChangeCallback.networkConnectionSubject
    }

    fun getNetworkType(): NetworkType {
        connectivityManager.apply {
            val nc = getNetworkCapabilities(activeNetwork)
            // With no active network, getNetworkCapabilities(null) returns null, which gives
            // UNREACHABLE.
            return when {
                nc == null -> NetworkType.UNREACHABLE
                // Wi-Fi is checked first, so a network that has both transports reports WIFI.
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                else -> NetworkType.OTHER
            }
        }
    }

    fun isConnectedToInternet(): Boolean {
        // The subject is created with a default value, so value is set from the start.
        return networkChangeCallback.networkConnectionSubject.value!! == NetworkConnection.CONNECTED
    }

    /**
     * The same answer as isConnectedToInternet(), for the callers that read it as a property.
     */
    val isConnectedToInternet: Boolean
        /**
         * Without the JvmName, this getter would compile to the same JVM signature as the function
         * above.
         */
        @JvmName("isConnectedToInternetValue") get() = isConnectedToInternet()

    class ConnectionChangeCallback : ConnectivityManager.NetworkCallback() {

        val connectedNetworks: MutableSet<Network> = Collections.newSetFromMap(
                ConcurrentHashMap<Network, Boolean>()).apply { addAll(arrayOf<Network>()) }

        val networkConnectionSubject: BehaviorSubject<NetworkConnection> =
                BehaviorSubject.createDefault<NetworkConnection>(NetworkConnection.DISCONNECTED)

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The emptiness check comes before the add, so only the first network emits CONNECTED.
            // A repeated onAvailable for a known network emits nothing.
            if (connectedNetworks.isEmpty())
                networkConnectionSubject.onNext(NetworkConnection.CONNECTED)
            connectedNetworks.add(network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            connectedNetworks.remove(network)
            // DISCONNECTED is emitted only once no tracked network is left. A loss while the set
            // is already empty emits it again.
            if (connectedNetworks.isEmpty())
                networkConnectionSubject.onNext(NetworkConnection.DISCONNECTED)
        }
    }
}
