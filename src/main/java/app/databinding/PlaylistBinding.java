package app.databinding;

/**
 * The app's view holder shared by two layouts: the playlist page (playlist_activity, kind 0 at
 * PlaylistFragment) and the SMB server editor. Each page fills only its own fields.
 */
public final class PlaylistBinding {
    public final int kind;
    public Object root;
    // playlist page
    public Object actions;
    public Object filter;
    public Object deleteButton;
    public Object excludeButton;
    public Object randomButton;
    public Object header;
    public Object headerClearLayout;
    public Object headerMain;
    public Object headerSub;
    public Object recyclerView;
    public Object total;
    /** The loading overlay shown while the playlist is sorted. */
    public Object layout;
    // server editor
    public Object saveButton;
    public Object scanButton;
    public Object stopScanButton;
    public Object startButton;
    public Object stopButton;
    public Object closeButton;
    public Object progressBar;
    public Object domainText;
    public Object hostText;
    public Object addressText;
    public Object usernameText;
    public Object passwordText;

    public PlaylistBinding(int kind) {
        this.kind = kind;
    }
}
