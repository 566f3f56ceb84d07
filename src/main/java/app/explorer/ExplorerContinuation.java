/*
 * Carries a suspended call of loadCacheSuspend: it holds the resumed result and a state label, and
 * resuming re-enters that method with this same object.
 */
package app.explorer;

import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import jp.gr.java_conf.dbit.struct.DirInfo;

/**
 * FragmentExplorer.loadCacheSuspend の中断状態
 */
public final class ExplorerContinuation extends ContinuationImpl {
    public Object result;
    public int labelState;
    public final FragmentExplorer fragment;
    public DirInfo dirInfo;
    public FragmentExplorer explorer;

    public ExplorerContinuation(FragmentExplorer explorer, Continuation continuation) {
        super(continuation);
        this.fragment = explorer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on each resumption before control goes back into loadCacheSuspend
        // with the stored result.
        this.labelState |= Integer.MIN_VALUE;
        return FragmentExplorer.loadCacheSuspend(fragment, null, this);
    }
}
