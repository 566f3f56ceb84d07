package network;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.media.NetworkStateCallback;

/**
 * Holds the network callbacks that AppService registers: one request per transport (cellular,
 * Wi-Fi, Bluetooth, Ethernet, in NetworkStateCallback kind order) and the callback registered for
 * each. controller is the map the callbacks write into (PlayerNotification.sharedCache).
 */
public final class ProgramViewBinding {

    public final Object controller;
    public ConnectivityManager connectivityManager;

    public final NetworkRequest firstRequest;
    public final NetworkRequest secondRequest;
    public final NetworkRequest thirdRequest;
    public final NetworkRequest fourthRequest;

    public NetworkStateCallback firstCallback;
    public NetworkStateCallback secondCallback;
    public NetworkStateCallback thirdCallback;
    public NetworkStateCallback fourthCallback;

    public ProgramViewBinding(Object controller) {
        this.controller = controller;
        this.firstRequest = request(NetworkCapabilities.TRANSPORT_CELLULAR);
        this.secondRequest = request(NetworkCapabilities.TRANSPORT_WIFI);
        this.thirdRequest = request(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        this.fourthRequest = request(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    private static NetworkRequest request(int transport) {
        return new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(transport)
                .build();
    }
}
