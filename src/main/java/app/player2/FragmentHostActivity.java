/*
 * Base activity that puts BaseFragment screens into R.id.main_frag and shows
 * ResultDialogFragments. Each one gets a FragmentResultCallback that passes its result Bundle to
 * the caller's function, using kind 0 for fragments and kind 1 for dialogs. The resumed flag is
 * set in onCreate and cleared in onDestroy, so it tracks whether the activity exists, not whether
 * it is resumed.
 */
package app.player2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import checks.Check;
import kotlin.jvm.functions.Function1;

import jp.gr.java_conf.dbit.radioplayer.R;

public abstract class FragmentHostActivity extends AppCompatActivity {
    public static final int NO_REQUEST = 0;
    /**
     * Equal to NO_REQUEST, which is 0.
     */
    public static final int STATE = NO_REQUEST;

    public boolean resumed;

    /**
     * フラグメントの設定
     *
     * @param i ベースフラグメント
     * @param resultCallback 結果ハンドラー
     */
    public final void showFragment(app.player2.BaseFragment i, Function1 resultCallback) {
		Check.checkNotNullParameter(i, "fragment");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction aVar = supportFragmentManager.beginTransaction();
        var baseMainFrag=getSupportFragmentManager().findFragmentById(R.id.main_frag);
		// If a fragment of the same class already fills main_frag, nothing is shown and the class
		// name goes only to another call.
		if (baseMainFrag == null ||!baseMainFrag.getClass().equals(i.getClass())) {
            aVar.setCustomAnimations(R.anim.AnimerFadeInView, R.anim.animation_text_color_change, R.anim.AnimerFadeOutView, R.anim.animation_text_bg_color_change);
            // With an empty back stack the current content is replaced; otherwise the new fragment
            // is added on top of the earlier ones. In both cases the transaction goes on the back
            // stack, so Back removes it.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                aVar.replace(R.id.main_frag, i);
			} else {
                aVar.add(R.id.main_frag, i);
			}
            aVar.addToBackStack(null);
            aVar.commit();
            // The fragment's own tag is the request key, so the fragment must post its result
            // under that same key.
            FragmentKt.setFragmentResultListener(i,i.getFragmentTag(),new FragmentResultCallback(resultCallback,0));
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
    public final void showDialogFragment(app.dialog.ResultDialogFragment d, String tag, Function1 resultCallback){
        d.show(getSupportFragmentManager(), tag);
        // The dialog's request key is the tag it was shown with.
        FragmentKt.setFragmentResultListener(d,tag,new FragmentResultCallback(resultCallback,1));
    }
    /**
     * 生成処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /** The support action bar as the full-screen code hides it, or null when there is none. */
    public app.playlist.ActionBarDelegate getActionBarDelegate() {
        return app.playlist.ActionBarDelegate.of(this);
    }
}
