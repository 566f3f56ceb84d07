/*
 * Single-method contract taking a fragment, an int and two objects, returning an object.
 */
package app.player2;

public interface Invoker {

	Object invoke(BaseFragment fragment, int num, Object obj, Object obj2);
}
