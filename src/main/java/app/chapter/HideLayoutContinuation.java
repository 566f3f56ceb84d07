package app.chapter;

import android.widget.FrameLayout;

import B4.UnitResult;
import E4.Continuation;
import G4.SuspendLambda;
import L2.PlaylistBinding;
import M4.BodyFunction;
import checks.Check;
import W0.AdsInitializer;
import W4.Scope;

public final class HideLayoutContinuation extends SuspendLambda implements BodyFunction {
   public final PlaylistFragment fragment;

   public HideLayoutContinuation(PlaylistFragment fragment, Continuation completion) {
      super(completion);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new HideLayoutContinuation(this.fragment, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((HideLayoutContinuation)this.create((Scope)scope, (Continuation)completion)).invokeSuspend(UnitResult.VALUE);
   }

   /**
    * Rethrows a failed result before touching the fragment. Then it resets the index, reloads the
    * items and hides the layout.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      AdsInitializer.throwOnFailure(result);
      // Set before reloadItems runs, which reads the fragment's state.
      this.fragment.currentIndex = -2;
      this.fragment.reloadItems();
      PlaylistBinding binding = this.fragment.binding;
      if (binding == null) {
         Check.throwUninitialized("binding");
         throw null;
      } else {
         ((FrameLayout)binding.layout).setVisibility(8);
         return UnitResult.VALUE;
      }
   }
}
