/*
 * Gson type token for SmbParam, used when loading a setting by its label.
 */
package jp.gr.java_conf.dbit.struct;

public final class SmbParamLabelTypeToken extends com.google.gson.reflect.TypeToken<SmbParam> {
}
