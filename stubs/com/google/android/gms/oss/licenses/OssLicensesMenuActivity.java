// Stand-in for the open-source-licence screen (play-services-oss-licenses), which is not served
// here: only the members the app calls.
package com.google.android.gms.oss.licenses;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.nk;

public class OssLicensesMenuActivity extends AppCompatActivity {
    /** The resources the licence list is read from. */
    public nk S;
    /** The licence list. */
    public ListView P;
    /** The list's adapter. */
    public Object Q;
}
