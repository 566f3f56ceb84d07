/*
 * Orders cue objects by handing each pair to CueObject.Compare; both arguments must be CueObject
 * or the casts throw ClassCastException.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.Comparator;

public final class CueComparator implements Comparator {
   @Override
   public final int compare(Object t, Object r) {
      return ((CueObject)t).Compare((CueObject)r);
   }
}
