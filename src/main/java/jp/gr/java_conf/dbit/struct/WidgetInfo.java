/*
 * Data holder for one widget: its id, an optional class name and a theme name. Its Gson type is
 * built once in the static initializer and exposed as typeStruct, and Companion is a shared, empty
 * WidgetInfoCompanion.
 */
package jp.gr.java_conf.dbit.struct;

import java.lang.reflect.Type;

public final class WidgetInfo {
   private int id;
   private String className;
   private String theme;
   public static final Type typeStruct;
   public static final WidgetInfoCompanion Companion = new WidgetInfoCompanion();

   public WidgetInfo(int id) {
      super();
      this.id = id;
      // Theme starts as "app"; className stays null until it is set.
      this.theme = "app";
   }

   public final int getId() {
      return this.id;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final String getClassName() {
      return this.className;
   }

   public final void setClassName(String className) {
      this.className = className;
   }

   public final String getTheme() {
      return this.theme;
   }

   public final void setTheme(String theme) {
      this.theme = theme;
   }

   static {
      Type type;

      // The anonymous subclass is what lets TypeToken capture WidgetInfo as its type argument.
      type = (new com.google.gson.reflect.TypeToken<WidgetInfo>() {

      }).getType();

      typeStruct = type;
   }
}
