/*
 * Serves as a one-argument callback into a RenameFragment. Kind 0 expects a Bundle and finishes
 * the fragment on the UI thread; any other kind expects a Boolean and renames only when it is
 * true.
 */
package app.explorer;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultCallback2 extends Lambda implements Function1 {
    public final int kind;
    public final RenameFragment owner;
    
    public ResultCallback2(RenameFragment o, int k) {
	  super(1);
	  this.kind = k;
	  this.owner = o;
	}    
    
    @Override
    public final Object invoke(Object object) {
        RenameFragment this0 ;
        switch(kind) {
        case 0:
	        this0 = owner;
	        Bundle bundle = (Bundle) object;
	        Intrinsics.checkNotNullParameter(bundle, "it");
	        this0.finishOnUiThread();
	  	  break;
        default:
	        this0 = owner;
	        // Unboxing means a null argument throws here instead of being treated as false.
	        boolean success = (Boolean) object;
	        if (success) {
	        	this0.applyRename();
	        }
        }
	    return Unit.INSTANCE;
	  }
}
