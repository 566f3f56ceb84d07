/*
 * A one-argument callback whose work depends on kind. Kind 0 takes the Integer consent result,
 * records the activity and its ad layout in DispatchHolder, saves the result and any stored reward
 * expiry in the "admanager" preferences, then starts MobileAds. Any other kind takes a Bundle and
 * either relaunches the activity or refreshes its back-stack drawer. Every path returns Unit.
 */
package app.player2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import kotlin.Unit;
import app.core.DispatchHolder;
import databinding.ActivityMainBinding;
import functions.ConsentResultCallback;
import checks.Check;
import kotlin.jvm.internal.Lambda;
import app.overlay.AppHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;

public final class ConsentResultHandler extends Lambda<Object> implements ConsentResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ConsentResultHandler(MainActivity mainActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
	
		MainActivity activity = this.activity;
		switch (this.kind) {
			case 0:
				Integer result = (Integer) obj;
				int i = FragmentHostActivity.NO_REQUEST;
				com.google.android.gms.internal.auth.m_2.s("ConsentWithUMP:callback:" + result);
				// A null binding ends in throw null unless Check.g throws first, so the activity's
				// layout must be bound before this callback runs.
				ActivityMainBinding scaleTableBinding = activity.binding;
				if (scaleTableBinding == null) {
					Check.g("binding");
					throw null;
				}
				LinearLayout adLayout = scaleTableBinding.adLayout;
				Check.d(adLayout, "adLayout");
				// Weak references let the activity and layout be collected once the activity is
				// gone; the MobileAds step below reads the context back from activityRef.
				DispatchHolder.activityRef = new WeakReference<>(activity);
				DispatchHolder.adLayoutRef = new WeakReference<>(adLayout);
				// The preferences object is created once and then shared through DispatchHolder.
				if (DispatchHolder.prefs == null) {
					DispatchHolder.prefs = activity.getSharedPreferences("admanager", 0);
				}
				// The consent status is kept as "GDPR", read by the ad requests: 2 (consent required,
				// not given) asks for non-personalised ads. A failed update (null) keeps the last one.
				if (result != null) {
					DispatchHolder.prefs.edit().putInt("GDPR", result).apply();
				}
				ArrayList items = AppState.items;
				long expireTime = 0L;
				// A missing value counts as "0", and text that does not parse leaves expireTime at
				// 0, so nothing is moved; a stored "5000" becomes 5000 and is copied.
				try {
					String value = AppHelper.getPrefString("reward_expire_time", "0");
					expireTime = Long.parseLong(value == null ? "0" : value);
				} catch (Exception e1) {}
				// move a stored reward expiry into the ad preferences and reset the old entry
				if (expireTime > 0L) {
					SharedPreferences prefs = DispatchHolder.prefs;
					if (prefs != null) {
						SharedPreferences.Editor editor = prefs.edit();
						if (editor != null) {
							SharedPreferences.Editor editor1 = editor.putLong("REWARD_EXPIRE_TIME", expireTime);
							if (editor1 != null) {
								editor1.apply();
							}
						}
					}
					ArrayList items2 = AppState.items;
					try {
						AppHelper.putPrefString("reward_expire_time", "0");
					} catch (Exception e2) {}
				}
				DispatchHolder.initialized = false;
				// MobileAds.initialize runs only while the activity behind activityRef is still
				// reachable.
				Reference activityRef = DispatchHolder.activityRef;
				if (activityRef != null) {
					Context context = (Context) activityRef.get();
					if (context != null) {
						MobileAds.initialize(context, new androidx.emoji2.text.q_2(25));
					}
				}
                break;

			default:
				Bundle bundle = (Bundle) obj;

				ArrayList drawerItems = MainActivity.defaultDrawerItems;
				boolean booleanTemp;
				// A null bundle or a missing NEED_RESTART key means no restart.
				if (bundle != null) {
					activity.getClass();
					booleanTemp = bundle.getBoolean("NEED_RESTART", false);
				} else {
					booleanTemp = false;
				}
				if (booleanTemp) {
					// The activity is recreated from its own intent, so its extras carry over;
					// overridePendingTransition(0, 0) around finish and startActivity asks for no
					// transition animation.
					Intent intent = activity.getIntent();
					activity.overridePendingTransition(0, 0);
					intent.addFlags(65536);
					activity.finish();
					activity.overridePendingTransition(0, 0);
					activity.startActivity(intent);
				} else {
					activity.refreshBackStackDrawer();
				}
				break;
		}
		return Unit.INSTANCE;
    }
}
