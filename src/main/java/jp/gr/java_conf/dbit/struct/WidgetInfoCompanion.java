/*
 * Empty class; its one shared instance is WidgetInfo.Companion.
 */
package jp.gr.java_conf.dbit.struct;

public final class WidgetInfoCompanion {
}
