package common;

/**
 * The app's table of transport-button commands: which of them take a number of seconds (the skip
 * commands), so the editor enables its time inputs only for those.
 */
public final class AdsInitializer {
    private AdsInitializer() {
    }

    /** True for the commands that skip by the button's configured seconds. */
    public static boolean needsArgument(String command) {
        return "prev_skip".equals(command) || "next_skip".equals(command);
    }

    /** Same as needsArgument: the commands whose time inputs the editor keeps enabled. */
    public static boolean isCommandAvailable(String command) {
        return needsArgument(command);
    }

    /** Redraws the widget of widgetInfo with its (new) settings. */
    public static void applyWidgetInfo(android.content.Context context, jp.gr.java_conf.dbit.struct.WidgetInfo widgetInfo) {
        app.widget.util.AppHelper.updateWidget(context, android.appwidget.AppWidgetManager.getInstance(context), widgetInfo);
    }
}
