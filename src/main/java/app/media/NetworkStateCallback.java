/*
 * Network callback that reports the availability of one network type to the PlaylistController
 * held by host.controller. Kind 0 stands for mobile, 1 for Wi-Fi, 2 for Bluetooth, and any other
 * value for Ethernet. onAvailable marks that type selected with true. onLosing and onLost both
 * mark it false, so a network about to drop is treated the same as one already gone. Each handler
 * calls the superclass method before it updates the controller.
 */
package app.media;

import android.net.ConnectivityManager;
import android.net.Network;

import app.playlist.PlaylistController;

import network.ProgramViewBinding;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Fixed at construction and used by every handler to pick the NetworkType; for example, kind 1
     * makes onAvailable call putSelection(WIFI, true).
     */
    public final int kind;
    /**
     * Its controller field must hold a PlaylistController, because every handler casts it to that
     * type.
     */
    public final ProgramViewBinding host;

    public NetworkStateCallback(ProgramViewBinding pvb, int i) {
        super();
        this.kind = i;
        this.host = pvb;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.kind) {
            case 0:
                super.onAvailable(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.MOBILE, true);
                break;
            case 1:
                super.onAvailable(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.WIFI, true);
                break;
            case 2:
                super.onAvailable(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.BLUETOOTH, true);
                break;
            default:
                super.onAvailable(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.ETHERNET, true);
                break;
        }
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive) {
        // Acts on the system's early warning in the same way as onLost, ignoring maxMsToLive.
        switch (this.kind) {
            case 0:
                super.onLosing(network, maxMsToLive);
                ((PlaylistController) host.controller).putSelection(NetworkType.MOBILE, false);
                break;
            case 1:
                super.onLosing(network, maxMsToLive);
                ((PlaylistController) host.controller).putSelection(NetworkType.WIFI, false);
                break;
            case 2:
                super.onLosing(network, maxMsToLive);
                ((PlaylistController) host.controller).putSelection(NetworkType.BLUETOOTH, false);
                break;
            default:
                super.onLosing(network, maxMsToLive);
                ((PlaylistController) host.controller).putSelection(NetworkType.ETHERNET, false);
                break;
        }
    }

    @Override
    public final void onLost(Network network) {
        // If onLosing already ran for this network, putSelection receives false a second time
        // here.
        switch (this.kind) {
            case 0:
                super.onLost(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.MOBILE, false);
                break;
            case 1:
                super.onLost(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.WIFI, false);
                break;
            case 2:
                super.onLost(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.BLUETOOTH, false);
                break;
            default:
                super.onLost(network);
                ((PlaylistController) host.controller).putSelection(NetworkType.ETHERNET, false);
                break;
        }
    }
}
