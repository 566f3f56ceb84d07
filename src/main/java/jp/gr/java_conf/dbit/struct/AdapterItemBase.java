/*
 * Base class that gives list items a public keyIndex, starting at -1.
 */
package jp.gr.java_conf.dbit.struct;

public class
AdapterItemBase {
	public int keyIndex = -1;
}
