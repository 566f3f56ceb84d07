/*
 * Gson type token for SmbParam, used when loading the last saved setting.
 */
package jp.gr.java_conf.dbit.struct;

public final class SmbParamTypeToken extends com.google.gson.reflect.TypeToken<SmbParam> {
}
