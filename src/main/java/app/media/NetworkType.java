/*
 * Network kinds whose availability NetworkStateCallback reports to the playlist controller.
 */
package app.media;

public enum NetworkType {
    WIFI,
    MOBILE,
    BLUETOOTH,
    ETHERNET;
}
