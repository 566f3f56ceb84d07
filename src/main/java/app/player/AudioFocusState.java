package app.player;

/**
 * Audio focus state:
 * Focused - focus is held
 * NoFocusNoDuck - focus is lost
 * NoFocusCanDuck - focus is lost, but playback may go on at a low volume
 */
public enum AudioFocusState {
    NoFocusNoDuck, NoFocusCanDuck, Focused
}
