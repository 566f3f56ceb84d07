// Stand-in for ClientSettings of the served Google Play services base (a final class), under the
// name the shrunk client builder in app.widget.util.AppHelper uses (dead code).
package client;

public final class GestureSettingBinding {
}
