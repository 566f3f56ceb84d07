/*
 * Handles the two click actions of a RenameFragment, with kind picking which one runs. Kind 0
 * finishes the fragment after a delete. Any other kind locks the dialog, shows its progress view,
 * and then either renames at once or first sends a command and runs RenameCoroutine on the
 * fragment's scope.
 */
package app.explorer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import bindings.LayoutBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener2 implements View.OnClickListener {
  public final int kind;
  public final RenameFragment owner;
  
  public ActionClickListener2(RenameFragment par, int k) {
    this.kind = k;
    this.owner = par;
  }
  
  @Override
  public final void onClick(View view) {
	  // Kind is fixed at construction, so one instance always performs the same action.
	  switch(kind) {
	  case 0:
		  {
			  RenameFragment this0 = owner;
			  Intrinsics.checkNotNullParameter(this0, "this$0");
			  this0.finishDeleted();
		  }
		  break;
	  default:
		  {
    				RenameFragment renameFrag = owner;
    	            Intrinsics.checkNotNullParameter(renameFrag, "this$0");
    	            
    	            // The button is disabled and the third view shown before any work starts, so a
    	            // second click cannot start another rename while this one runs.
    	            LayoutBinding binding = renameFrag.binding;
    	            ((Button) binding.first).setEnabled(false);
    	            LayoutBinding binding1 = renameFrag.binding;
    	            ((FrameLayout) binding1.third).setVisibility(View.VISIBLE);
    	            renameFrag.deleted = false;
    	            // A direct rename is taken when mediaId differs from parentPath or
    	            // playbackState is not 3; deleted stays false on that path.
    	            if (!Intrinsics.areEqual(((Object) renameFrag.mediaId), ((Object) renameFrag.parentPath)) || renameFrag.playbackState != 3) {
    	               renameFrag.applyRename();
    	               return;
    	            }
    	            // deleted is set before the command and coroutine start, so code they reach
    	            // sees the flag already raised.
    	            renameFrag.deleted = true;
    	            renameFrag.dispatchCommand(null, 5010, null);
    	            RenameCoroutine task = new RenameCoroutine(renameFrag, null);
    	            BuildersKt.launch(renameFrag.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
	  	  }
	  	  break;
	  }
  }
}
