// Stand-in for the open-source-licence screen (play-services-oss-licenses), which is not served
// here: only the members the app calls.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.DispatchHolder;

import com.google.android.gms.internal.ads.nk;
import com.google.android.gms.tasks.Tasks;

public class OssLicensesMenuActivity extends AppCompatActivity {
    /** The resources the licence list is read from. */
    public nk S;
    /** The licence list. */
    public ListView P;
    /** The list's adapter. */
    public Object Q;

    /** The licence data lives in this app's own package; the list is built when that is known. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DispatchHolder(this, 0).onComplete(Tasks.forResult(getPackageName()));
    }
}
