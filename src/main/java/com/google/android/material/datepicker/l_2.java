package com.google.android.material.datepicker;

/**
 * The app's MP4 chapter-track parse state, kept under this shrunk name: q is the id of the track
 * being read, s the id of the chapter track that a "chap" reference names, and t the text-track
 * sample tables by track id (PlaybackHelper.readMp4Cues / parseMp4Track).
 */
public final class l_2 {

    public Integer q;
    public Integer s;
    public Object t;
}
