/*
 * Player commands: back, home and jump navigation, side drawers, timer, volume and settings
 * screens, window and fullscreen modes, and media transport controls.
 */
package app.dialog;

public enum PlayerAction {
    BACK,
    JUMP_TO_TOP,
    JUMP_TO_BOTTOM,
    DRAWER_LEFT,
    DRAWER_RIGHT,
    SLEEP_TIMER,
    VOLUME,
    SETTING,
    HOME,
    EXIT,
    PLAYLIST,
    CHAPTER,
    DETAIL,
    BACK_FOLDER,
    VIDEO_WINDOW,
    FULLSCREEN,
    CONTROLLER_OPEN_CLOSE,
    MEDIA_PLAY_PAUSE,
    MEDIA_STOP,
    MEDIA_REWIND,
    MEDIA_FORWARD,
    MEDIA_PREVIOUS,
    MEDIA_NEXT,
    PLAYPLAYLIST;

    PlayerAction() {
    }
}
