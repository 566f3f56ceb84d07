/*
 * Runs as a coroutine body on the playlist fragment: it sets the fragment's current index to -2,
 * reloads its items, then hides the binding's layout frame. create makes a fresh instance tied to
 * the same fragment for each start, and invoke chains create with invokeSuspend. The body has no
 * suspension point, so it finishes in a single pass.
 */
package app.chapter;

import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.databinding.PlaylistBinding;
import kotlin.jvm.functions.Function2;
import checks.Check;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class HideLayoutContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PlaylistFragment fragment;

   public HideLayoutContinuation(PlaylistFragment fragment, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new HideLayoutContinuation(this.fragment, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((HideLayoutContinuation)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows the failure if the coroutine was resumed with one, before any fragment state is
      // touched.
      ResultKt.throwOnFailure(result);
      this.fragment.currentIndex = -2;
      this.fragment.reloadItems();
      PlaylistBinding binding = this.fragment.binding;
      if (binding == null) {
         Check.throwUninitialized("binding");
         // Reached only if the call above returns; throwing null then raises a
         // NullPointerException.
         throw null;
      } else {
         ((FrameLayout)binding.layout).setVisibility(8);
         return Unit.INSTANCE;
      }
   }
}
