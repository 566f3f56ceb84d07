/*
 * Routes button clicks to the owning ServerEditFragment, with the behavior chosen by the action
 * code fixed at construction. Code 0 clears the result list, finds a local IPv4-style address and
 * starts a new SmbScanTask with it. Code 1 cancels any running scan. Code 2 saves the typed
 * parameters and sends a positive result carrying their label, and any other code saves them and
 * sends a negative result. All state lives on the fragment, whose adapter and scanTask fields are
 * read and replaced here.
 */
package app.explorer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.core.DispatchHolder;
import checks.Check;
import android.util.Patterns;
import jp.gr.java_conf.dbit.struct.SmbParam;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. ServerEditFragment passes 0 for scan, 1 for stop, 2 for save and
     * 3, which falls to the default close branch.
     */
    public final int action;
    public final ServerEditFragment owner;

    public ActionClickListener(ServerEditFragment serverEditFragment, int i) {
        this.action = i;
        this.owner = serverEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ServerEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                SmbParamAdapter smbParamAdapter = fragment.adapter;
                String str = null;
                if (smbParamAdapter == null) {
                    Check.throwUninitialized("adapter");
                    throw null;
                }
                // Old results are cleared before the address lookup, so the list stays empty even
                // when no usable address is found and no scan starts.
                smbParamAdapter.params.clear();
                smbParamAdapter.notifyChanged();
                // Use the first non-loopback address that matches the IP pattern
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    search:
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress()) {
                                String hostAddress = address.getHostAddress();
                                if (Patterns.IP_ADDRESS.matcher(hostAddress).matches()) {
                                    str = address.getHostAddress();
                                    break search;
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    // Any failure while enumerating, including a null enumeration, is only logged.
                    // str then stays null unless an address was already found, and no scan starts.
                    e2.printStackTrace();
                }
                if (str != null) {
                    SmbScanTask smbScanTask = fragment.scanTask;
                    // A scan already running is cancelled before the field is overwritten, so the
                    // fragment only ever holds the newest task.
                    if (smbScanTask != null) {
                        smbScanTask.cancel(true);
                    }
                    (fragment.scanTask = new SmbScanTask(new DispatchHolder(fragment, 14))).execute(new String[] {str});
                }
                return;
            }
            case 1: {
                ServerEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                SmbScanTask smbScanTask3 = fragment.scanTask;
                if (smbScanTask3 != null) {
                    smbScanTask3.cancel(true);
                }
                // Clearing the field means a later stop click or onPause finds nothing to cancel;
                // onPause does the same.
                fragment.scanTask = null;
                return;
            }
            case 2: {
                ServerEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                // collectParam also persists the typed values, so they are saved before the result
                // is built.
                SmbParam collectParam = fragment.collectParam();
                Intent intent = new Intent();
                intent.putExtra("label", collectParam.getLabel());
                // getExtras returns a bundle holding the label here, because putExtra has just
                // added it.
                Bundle extras = intent.getExtras();
                fragment.hideKeyboardAndSendResult(true, extras == null ? new Bundle() : extras);
                return;
            }
            default: {
                ServerEditFragment fragment = this.owner;
                Check.checkParameter(fragment, "this$0");
                fragment.collectParam();
                Intent intent2 = new Intent();
                // This intent has no extras, so getExtras gives null and an empty Bundle is sent
                // with the false flag. The typed values are still saved by collectParam.
                Bundle extras2 = intent2.getExtras();
                fragment.hideKeyboardAndSendResult(false, extras2 == null ? new Bundle() : extras2);
                return;
            }
        }
    }
}
