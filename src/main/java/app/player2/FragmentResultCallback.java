/*
 * Turns a fragment-result call (request key, result) into a call on the receiver, with behaviour
 * fixed by kind. Kinds 0, 1, 4 and 5 pass the Bundle when its "FragmentResult" boolean is true and
 * pass null otherwise, so the handler also hears about cancellations. Kinds 2, 3 and 6 call the
 * handler only when the flag is true. Any other kind treats both arguments as strings and stores
 * the value under the key in a SettingsManager. The request key is checked but never used.
 */
package app.player2;

import checks.Check;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;

public final class FragmentResultCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    /**
     * Kinds 0 to 6 need a Function1 receiver and all others need a SettingsManager; a mismatch
     * fails with ClassCastException inside invoke.
     */
    public final int kind;
    public final Object receiver;

    /**
     * コンストラクタ
     *
     * @param i 結果ハンドラー
     */
    public FragmentResultCallback(Object i,int chkChild) {
        // Arity 2 matches the two-argument invoke.
        super(2);
        kind= chkChild;
        receiver = i;
    }

    /**
     * 結果通知
     *
     * @param p1 リクエストキー
     * @param p2 結果データ
     */
	@Override
	public final Unit invoke(Object p1, Object p2) {
        switch (kind){
            case 0:
                String requestKey=(String)p1;
                Bundle bundle=(Bundle) p2;
                Check.e(requestKey, "<anonymous parameter 0>");
                Check.e(bundle, "bundle");
                // getBoolean gives false when the key is missing, so a bundle without the flag
                // counts as a failure and the handler receives null.
                if (bundle.getBoolean("FragmentResult"))
                    ((Function1) receiver).invoke(bundle);
                else
                    ((Function1) receiver).invoke(null);
                return Unit.INSTANCE;
            case 1:
                String requestKeyName=(String)p1;
                Bundle bundles=(Bundle) p2;
                Check.e(requestKeyName, "<anonymous parameter 0>");
                Check.e(bundles, "bundle");
                if (bundles.getBoolean("FragmentResult"))
                    ((Function1) receiver).invoke(bundles);
                else
                    ((Function1) receiver).invoke(null);
                return Unit.INSTANCE;
            case 2:
                String requestKeyAlias=(String)p1;
                Bundle bundleData=(Bundle) p2;
                Check.e(requestKeyAlias, "<anonymous parameter 0>");
                Check.e(bundleData, "bundle");
                // There is no else branch, so a false or missing flag makes no call at all.
                if (bundleData.getBoolean("FragmentResult"))
                    ((Function1) receiver).invoke(bundleData);

                return Unit.INSTANCE;
            case 3:
                String requestKeyNew=(String)p1;
                Bundle bundleNew=(Bundle) p2;
                Check.e(requestKeyNew, "<anonymous parameter 0>");
                Check.e(bundleNew, "bundle");
                if (bundleNew.getBoolean("FragmentResult"))
                    ((Function1) receiver).invoke(bundleNew);
                return Unit.INSTANCE;
            case 4:
            case 5:
                String requestKeys=(String)p1;
                Bundle bundles2=(Bundle) p2;
                Check.e(requestKeys, "<anonymous parameter 0>");
                Check.e(bundles2, "bundle");
                if (bundles2.getBoolean("FragmentResult"))
                    ((Function1) receiver).invoke(bundles2);
                else
                    ((Function1) receiver).invoke(null);
                return Unit.INSTANCE;
            case 6:
                String requestKey6=(String)p1;
                Bundle bundle6=(Bundle) p2;
                Check.e(requestKey6, "<anonymous parameter 0>");
                Check.e(bundle6, "bundle");
                if (bundle6.getBoolean("FragmentResult"))
                        ((Function1) receiver).invoke(bundle6);
                return Unit.INSTANCE;
            default:
                String key=(String)p1;
                // This branch casts the second argument to String, so a Bundle here throws
                // ClassCastException.
                String value=(String)p2;
                Check.e(key, "key");
                Check.e(value, "label");
                ((app.dialog.SettingsManager) receiver).setString(key, value);
                return Unit.INSTANCE;
        }
    }
}
