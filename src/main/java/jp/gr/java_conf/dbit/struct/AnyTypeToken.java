/*
 * Gson type token fixed to Object, for reading JSON when no specific target class is wanted.
 */
package jp.gr.java_conf.dbit.struct;

public final class AnyTypeToken extends com.google.gson.reflect.TypeToken<Object> {
}
