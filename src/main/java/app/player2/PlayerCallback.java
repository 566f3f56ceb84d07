package app.player2;

/** A page that readies its list (stops any scroll in progress) before the host hands it over. */
public interface PlayerCallback {
    void onPrepare();
}
