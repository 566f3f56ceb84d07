/*
 * Scans the local subnet in the background for SMB hosts and hands each one it finds to the server
 * edit screen. onPreExecute puts the screen in its scanning state. doInBackground probes each
 * address and, for each NetBIOS entry with name type 32, builds an SmbParam and posts it to the UI
 * thread through a DispatchRunnable. onPostExecute and onCancelled both call showRetryButton on
 * the host. The host's target must be a ServerEditFragment with its binding set.
 */
package app.explorer;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;

import jcifs.NameServiceClient;
import jcifs.NetbiosAddress;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.netbios.NbtAddress;
import jp.gr.java_conf.dbit.struct.SmbParam;
import text.StringExtensions;

import app.core.DispatchHolder;
import app.databinding.PlaylistBinding;
import app.tasks.DispatchRunnable;

public final class SmbScanTask extends AsyncTask {
    public final String logTag = "AsyncSMBScan";
    /**
     * Its target is cast to ServerEditFragment in onPreExecute and again for each posted result.
     */
    public final DispatchHolder host;

    public SmbScanTask(DispatchHolder host) {
        this.host = host;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // A cancelled task ends here rather than in onPostExecute, so showRetryButton runs on both
        // paths.
        this.host.showRetryButton();
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        // Unboxing a null result would throw, but doInBackground only returns TRUE or throws.
        bool.booleanValue();
        super.onPostExecute(bool);
        this.host.showRetryButton();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The progress bar turns indeterminate and visible, the scan button is hidden and the stop
        // button shown. Each binding read throws UninitializedPropertyAccessException if the
        // binding is not set.
        ServerEditFragment serverEditFragment = (ServerEditFragment) this.host.target;
        PlaylistBinding playlistBinding = serverEditFragment.binding;
        if (playlistBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ProgressBar) playlistBinding.progressBar).setIndeterminate(true);
        PlaylistBinding playlistBinding2 = serverEditFragment.binding;
        if (playlistBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((ProgressBar) playlistBinding2.progressBar).setVisibility(0);
        PlaylistBinding playlistBinding3 = serverEditFragment.binding;
        if (playlistBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) playlistBinding3.scanButton).setVisibility(8);
        PlaylistBinding playlistBinding4 = serverEditFragment.binding;
        if (playlistBinding4 != null) {
            ((Button) playlistBinding4.stopScanButton).setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        Intrinsics.checkNotNullParameter(progress, "values");
        super.onProgressUpdate(Arrays.copyOf(progress, progress.length));
        Integer[] progressCopy = Arrays.copyOf(progress, progress.length);
        this.host.getClass();
        Intrinsics.checkNotNullParameter(progressCopy, "values");
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            String[] addresses = (String[]) params;
            Intrinsics.checkNotNullParameter(addresses, "params");
            // params[0] must be this device's address. It is the base of the subnet prefix and
            // also the one address that is skipped.
            String localAddress = addresses[0];
            // The prefix keeps everything up to and including the index that
            // StringExtensions.lastIndexOf returns. The candidates are that prefix plus 0 through
            // 254.
            String subnetPrefix = localAddress.substring(0, StringExtensions.lastIndexOf(".", localAddress, 6) + 1);
            Intrinsics.checkNotNullExpressionValue(subnetPrefix, "this as java.lang.String…ing(startIndex, endIndex)");
            Properties properties = new Properties();
            // The jcifs context negotiates only SMB dialects from 2.1 through 3.0. Its name
            // service client makes the NetBIOS queries below.
            properties.setProperty("jcifs.smb.client.minVersion", "SMB210");
            properties.setProperty("jcifs.smb.client.maxVersion", "SMB300");
            NameServiceClient nameClient = new BaseContext(new PropertyConfiguration(properties)).getNameServiceClient();
            // Probes every host of the local /24 subnet for NetBIOS server names.
            for (int i = 0; i < 255 && !isCancelled(); i++) {
                String candidate = subnetPrefix + i;
                if (!Intrinsics.areEqual(candidate, localAddress)) {
                    InetAddress byName = InetAddress.getByName(candidate);
                    Intrinsics.checkNotNullExpressionValue(byName, "getByName(...)");
                    // Each unreachable address costs up to the 500 ms timeout, so with 254
                    // candidates and no replies the scan takes about 127 seconds. Cancellation is
                    // checked again after each probe.
                    if (byName.isReachable(500)) {
                        if (isCancelled()) {
                            break;
                        }
                        // A failed name query for one host is swallowed, so the scan moves on to
                        // the next address.
                        try {
                            for (NetbiosAddress entry : nameClient.getNbtAllByAddress(candidate)) {
                                // Only entries with name type 32 are reported. A host can return
                                // several entries, and each match is posted on its own.
                                if (((NbtAddress) entry).getNameType() == 32) {
                                    Log.e(this.logTag, "------------------");
                                    NbtAddress address = (NbtAddress) entry;
                                    Log.e(this.logTag, "firstCalledName:" + address.firstCalledName());
                                    Log.e(this.logTag, "name:" + ((NbtAddress) entry).getName());
                                    Log.e(this.logTag, "nameType:" + ((NbtAddress) entry).getNameType());
                                    Log.e(this.logTag, "hostAddress:" + address.getHostAddress());
                                    Log.e(this.logTag, "workgroup:" + address.getHostName());
                                    SmbParam smbParam = new SmbParam();
                                    String workgroup = address.getHostName();
                                    Intrinsics.checkNotNullExpressionValue(workgroup, "getHostName(...)");
                                    smbParam.setHost(workgroup);
                                    String hostAddress = address.getHostAddress();
                                    Intrinsics.checkNotNullExpressionValue(hostAddress, "getHostAddress(...)");
                                    smbParam.setAddress(hostAddress);
                                    DispatchHolder dispatchHolder = this.host;
                                    dispatchHolder.getClass();
                                    androidx.fragment.app.Fragment fragment = (ServerEditFragment) dispatchHolder.target;
                                    Activity activity = fragment.getActivity();
                                    // A fragment with no activity, such as one already detached,
                                    // gets no result, and the found host is dropped.
                                    if (activity != null) {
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
            // Errors outside the per-host query, such as an IOException from isReachable, end the
            // scan and are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable is thrown. The
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
