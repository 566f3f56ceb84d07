// Stand-in for the Play services client settings of the open-source-licence client (play-services-oss-licenses), which is not served here.
package app.client;

public final class ClientSettings {

    public static final ClientSettings DEFAULT = new ClientSettings();
}
