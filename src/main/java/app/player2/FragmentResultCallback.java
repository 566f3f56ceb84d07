package app.player2;

import android.os.Bundle;

public final class FragmentResultCallback extends N4.f_2 implements M4.p_2 {
    public final int kind;
    public final Object receiver;

    /**
     * コンストラクタ
     *
     * @param i 結果ハンドラー
     */
    public FragmentResultCallback(Object i,int chkChild) {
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
	public final Object f(Object p1, Object p2) {
        // Kinds 0, 1, 4 and 5 always call the receiver, with null when FragmentResult is false.
        switch (kind){
            case 0:
                String requestKey=(String)p1;
                Bundle bundle=(Bundle) p2;
                N4.e.e(requestKey, "<anonymous parameter 0>");
                N4.e.e(bundle, "bundle");
                if (bundle.getBoolean("FragmentResult"))
                    ((M4.l_2) receiver).g(bundle);
                else
                    ((M4.l_2) receiver).g(null);
                return B4.g_2.c;
            case 1:
                String requestKeyName=(String)p1;
                Bundle bundles=(Bundle) p2;
                N4.e.e(requestKeyName, "<anonymous parameter 0>");
                N4.e.e(bundles, "bundle");
                if (bundles.getBoolean("FragmentResult"))
                    ((M4.l_2) receiver).g(bundles);
                else
                    ((M4.l_2) receiver).g(null);
                return B4.g_2.c;
            // Kinds 2, 3 and 6 call the receiver only when FragmentResult is true; otherwise
            // nothing is delivered.
            case 2:
                String requestKeyAlias=(String)p1;
                Bundle bundleData=(Bundle) p2;
                N4.e.e(requestKeyAlias, "<anonymous parameter 0>");
                N4.e.e(bundleData, "bundle");
                if (bundleData.getBoolean("FragmentResult"))
                    ((M4.l_2) receiver).g(bundleData);

                return B4.g_2.c;
            case 3:
                String requestKeyNew=(String)p1;
                Bundle bundleNew=(Bundle) p2;
                N4.e.e(requestKeyNew, "<anonymous parameter 0>");
                N4.e.e(bundleNew, "bundle");
                if (bundleNew.getBoolean("FragmentResult"))
                    ((M4.l_2) receiver).g(bundleNew);
                return B4.g_2.c;
            case 4:
            case 5:
                String requestKeys=(String)p1;
                Bundle bundles2=(Bundle) p2;
                N4.e.e(requestKeys, "<anonymous parameter 0>");
                N4.e.e(bundles2, "bundle");
                if (bundles2.getBoolean("FragmentResult"))
                    ((M4.l_2) receiver).g(bundles2);
                else
                    ((M4.l_2) receiver).g(null);
                return B4.g_2.c;
            case 6:
                String requestKey6=(String)p1;
                Bundle bundle6=(Bundle) p2;
                N4.e.e(requestKey6, "<anonymous parameter 0>");
                N4.e.e(bundle6, "bundle");
                if (bundle6.getBoolean("FragmentResult"))
                        ((M4.l_2) receiver).g(bundle6);
                return B4.g_2.c;
            // Any other kind expects two Strings and a SettingsManager receiver; a Bundle here
            // throws ClassCastException.
            default:
                String key=(String)p1;
                String value=(String)p2;
                N4.e.e(key, "key");
                N4.e.e(value, "label");
                ((app.dialog.SettingsManager) receiver).setString(key, value);
                return B4.g_2.c;
        }
    }
}
