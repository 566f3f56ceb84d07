/*
 * Gson type token for List<CueRow>, keeping the element type that a plain List class would lose to
 * erasure.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.List;

class CueListTypeToken extends com.google.gson.reflect.TypeToken<List<CueRow>> {

}
