package app.player2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioplayer.R;

public abstract class FragmentHostActivity extends g.h {
    public static final int NO_REQUEST = 0;

    /**
     * True from onCreate until onDestroy; it does not follow onResume or onPause.
     */
    public boolean resumed;

    /**
     * フラグメントの設定
     *
     * @param i ベースフラグメント
     * @param resultCallback 結果ハンドラー
     */
    public final void showFragment(app.player2.BaseFragment i, M4.l_2 resultCallback) {
		N4.e.e(i, "fragment");
        androidx.fragment.app.S_2 supportFragmentManager =this.y();
        supportFragmentManager.getClass();
        androidx.fragment.app.a_2 aVar = new androidx.fragment.app.a_2(supportFragmentManager);
        var baseMainFrag=y().C(R.id.main_frag);
		// A fragment of the same class already in main_frag is not replaced and gets no result
		// listener.
		if (baseMainFrag == null ||!baseMainFrag.getClass().equals(i.getClass())) {
            aVar.b= 2130772013;
            aVar.c= 2130772014;
            aVar.d=2130772012;
            aVar.e=2130772015;
            androidx.fragment.app.S_2 s_2=y();
            if ((s_2.d.size() + (s_2.h != null ? 1 : 0) <= 0)) {
                aVar.g(R.id.main_frag, i, null, 2);
			} else {
                aVar.g(R.id.main_frag, i, null, 1);
			}
            aVar.c();
            aVar.e();
            // The listener is keyed by the fragment tag; kind 0 delivers null when FragmentResult
            // is false.
            androidx.fragment.app.C_2.g(i,i.getFragmentTag(),new FragmentResultCallback(resultCallback,0));
		} else
            com.google.android.gms.internal.auth.m_2.s("同一フラグメント" + i.getClass());
	}

    /**
     * ダイアログ表示
     *
     * @param d 対象ダイアログ
     * @param tag タグ
     * @param resultCallback 返却ハンドラー
     */
    public final void showDialogFragment(app.dialog.ResultDialogFragment d, String tag, M4.l_2 resultCallback){
        d.j0(this.y(), tag);
        // The result key is the same tag the dialog was shown with.
        androidx.fragment.app.C_2.g(d,tag,new FragmentResultCallback(resultCallback,1));
    }
    /**
     * 生成処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and cleared before super.onDestroy.
        resumed = true;
    }

    /**
     * 破棄時
     */
    @Override
    public void onDestroy() {
        resumed = false;
        super.onDestroy();
    }
}
