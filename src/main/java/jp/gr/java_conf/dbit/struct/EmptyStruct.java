/*
 * Class with no fields or methods; its instances carry no state.
 */
package jp.gr.java_conf.dbit.struct;

public final class EmptyStruct {
}
