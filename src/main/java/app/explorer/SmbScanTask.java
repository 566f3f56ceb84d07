package app.explorer;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;

import jp.gr.java_conf.dbit.struct.SmbParam;

import app.core.DispatchHolder;
import app.databinding.PlaylistBinding;
import app.tasks.DispatchRunnable;

/**
 * AsyncTask that sweeps the local subnet for SMB hosts and passes each host it finds to the
 * ServerEditFragment on the UI thread.
 */
public final class SmbScanTask extends AsyncTask {
    public final String logTag = "AsyncSMBScan";
    public final DispatchHolder host;

    public SmbScanTask(DispatchHolder host) {
        this.host = host;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Cancel and normal completion both restore the retry button.
        this.host.showRetryButton();
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        // A null result throws here when it is unboxed.
        bool.booleanValue();
        super.onPostExecute(bool);
        this.host.showRetryButton();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // host.target must be a ServerEditFragment, or the cast throws.
        ServerEditFragment serverEditFragment = (ServerEditFragment) this.host.target;
        PlaylistBinding playlistBinding = serverEditFragment.binding;
        if (playlistBinding == null) {
            N4.e.g("binding");
            throw null;
        }
        ((ProgressBar) playlistBinding.progressBar).setIndeterminate(true);
        PlaylistBinding playlistBinding2 = serverEditFragment.binding;
        if (playlistBinding2 == null) {
            N4.e.g("binding");
            throw null;
        }
        ((ProgressBar) playlistBinding2.progressBar).setVisibility(0);
        PlaylistBinding playlistBinding3 = serverEditFragment.binding;
        if (playlistBinding3 == null) {
            N4.e.g("binding");
            throw null;
        }
        ((Button) playlistBinding3.startButton).setVisibility(8);
        PlaylistBinding playlistBinding4 = serverEditFragment.binding;
        if (playlistBinding4 != null) {
            ((Button) playlistBinding4.stopButton).setVisibility(0);
        } else {
            N4.e.g("binding");
            throw null;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        N4.e.e(progress, "values");
        super.onProgressUpdate(Arrays.copyOf(progress, progress.length));
        Integer[] progressCopy = Arrays.copyOf(progress, progress.length);
        this.host.getClass();
        N4.e.e(progressCopy, "values");
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            String[] addresses = (String[]) params;
            N4.e.e(addresses, "params");
            // params[0] is the device's own address.
            String localAddress = addresses[0];
            // The prefix runs through the dot found by U, so adding i gives a candidate. Example:
            // prefix 10.0.0. and i 7 give 10.0.0.7.
            String subnetPrefix = localAddress.substring(0, V4.l_2.U(".", localAddress, 6) + 1);
            N4.e.d(subnetPrefix, "this as java.lang.String…ing(startIndex, endIndex)");
            Properties properties = new Properties();
            // The jcifs client is limited to dialects SMB 2.1 through 3.0.
            properties.setProperty("jcifs.smb.client.minVersion", "SMB210");
            properties.setProperty("jcifs.smb.client.maxVersion", "SMB300");
            l4.f_2 nameClient = new O3.a_2(new N3.a_2(properties)).v;
            // Probes every host of the local /24 subnet for NetBIOS server names.
            for (int i = 0; i < 255 && !isCancelled(); i++) {
                String candidate = subnetPrefix + i;
                if (!N4.e.a(candidate, localAddress)) {
                    InetAddress byName = InetAddress.getByName(candidate);
                    N4.e.d(byName, "getByName(...)");
                    // Each probe waits up to 500 ms, so a sweep with no host answering takes about
                    // 254 * 0.5 = 127 s.
                    if (byName.isReachable(500)) {
                        if (isCancelled()) {
                            break;
                        }
                        // A failed name lookup is ignored, so one host cannot stop the scan.
                        try {
                            for (M3.m_2 entry : nameClient.i(candidate)) {
                                // Only entries of type 32 are reported. One host can yield
                                // several.
                                if (((l4.h) entry).a.c == 32) {
                                    Log.e(this.logTag, "------------------");
                                    l4.h address = (l4.h) entry;
                                    Log.e(this.logTag, "firstCalledName:" + address.c());
                                    Log.e(this.logTag, "name:" + ((l4.h) entry).a);
                                    Log.e(this.logTag, "nameType:" + ((l4.h) entry).a.c);
                                    Log.e(this.logTag, "hostAddress:" + address.b());
                                    Log.e(this.logTag, "workgroup:" + address.d());
                                    SmbParam smbParam = new SmbParam();
                                    String workgroup = address.d();
                                    N4.e.d(workgroup, "getHostName(...)");
                                    smbParam.setHost(workgroup);
                                    String hostAddress = address.b();
                                    N4.e.d(hostAddress, "getHostAddress(...)");
                                    smbParam.setAddress(hostAddress);
                                    DispatchHolder dispatchHolder = this.host;
                                    dispatchHolder.getClass();
                                    androidx.fragment.app.x_2 fragment = (ServerEditFragment) dispatchHolder.target;
                                    // When t() returns null the found host is dropped.
                                    Activity activity = fragment.t();
                                    if (activity != null) {
                                        // Results go to the UI thread because doInBackground runs
                                        // on a worker thread.
                                        activity.runOnUiThread(new DispatchRunnable(fragment, 6, smbParam));
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return Boolean.TRUE;
        } catch (Throwable thrown) {
            // Any throwable, including a checked one from getByName, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked. The throwable itself propagates, and the
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
