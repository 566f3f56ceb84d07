/*
 * Routes one activity result back to the owning fragment's callbacks, with kind choosing the
 * branch. Kind 0 turns a permission map into one true or false answer, kind 1 forwards any result
 * to secondCallback, and any other kind forwards only successful results to firstCallback. Each
 * branch reads the callback from the fragment when the result arrives, so a callback set or
 * cleared later still takes effect.
 */
package app.player2;

import checks.Check;
import kotlin.jvm.functions.Function1;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Iterator;
import java.util.Map;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
	public final int kind;
	public final BaseFragment owner;

	public ActivityResultHandler(BaseFragment baseFragment, int kind) {
		this.kind = kind;
		this.owner = baseFragment;
	}

	@Override
	public final void onActivityResult(Object obj) {
		switch (kind) {
			case 0:
				Map permissionsMap = (Map) obj;

				BaseFragment fragment = this.owner;
				Check.e(fragment, "this$0");

				// A fragment that is no longer added gets no answer at all.
				if (fragment.isAdded()) {
					Iterator it = permissionsMap.values().iterator();
					// report true only when every requested permission was granted
					do {
						// Reached only when every value was true; an empty map also ends up here
						// and reports true.
						if (!it.hasNext()) {
							Function1 callback = fragment.permissionCallback;

							if (callback != null) {
								Boolean value = true;
								callback.invoke(value);
							}
							return;
						}
					} while ((Boolean) it.next());

					// Reached at the first false value; the rest of the map is not examined.
					Function1 callback = fragment.permissionCallback;
					if (callback != null) {
						Boolean value = false;
						callback.invoke(value);
						return;
					}
				}
				return;
			case 1:
				ActivityResult result = (ActivityResult) obj;

				BaseFragment fragment2 = this.owner;
				Check.e(fragment2, "this$0");

				// -1 is Activity.RESULT_OK. A missing data Intent becomes an empty one, so the
				// callback sees null only on a non-OK result.
				if (result.getResultCode() == -1) {
					Function1 callback = fragment2.secondCallback;
					if (callback != null) {
						Intent intent = result.getData();
						if (intent == null) {
							intent = new Intent();
						}
						callback.invoke(intent);
					}
				} else {
					Function1 callback = fragment2.secondCallback;
					if (callback != null) {
						Object obj2 = null;
						callback.invoke(obj2);
					}
				}
				return;
			default:
				ActivityResult result2 = (ActivityResult) obj;

				BaseFragment fragment3 = this.owner;
				Check.e(fragment3, "this$0");

				// Unlike kind 1, a non-OK result invokes nothing here.
				if (result2.getResultCode() == -1) {
					Function1 callback = fragment3.firstCallback;
					if (callback != null) {
						Intent intent = result2.getData();
						if (intent == null) {
							intent = new Intent();
						}
						callback.invoke(intent);
					}
				}
		}
	}
}
