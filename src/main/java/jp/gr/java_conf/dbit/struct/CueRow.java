/*
 * Immutable display row built from a cue. It copies the cue's time and comment and asks the cue
 * for its difference text against a base offset. It then formats the time twice: as
 * minutes:seconds.tenths and as an hours-based timecode shifted by whole seconds.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.Locale;

public final class CueRow {

	public final long msec;
	public final long baseMsec;
	public final String timecode;
	public final String timeText;
	public final String diff;
	/**
	 * comment is the only non-final field, so it can be edited after construction.
	 */
	public String comment;

	static {
		// creates the cue list type token when the class is loaded
		new CueListTypeToken();
	}

	public CueRow(CueObject cue, long offset, int timecodeOffset){
		msec = cue.msec;
		baseMsec = offset;
		diff = cue.getDiff(offset);
		comment = cue.comment;
		// For msec 125430: minutes 2, rest 5430, seconds 5, tenths 4, giving "2:05.4"; tenths are
		// truncated, not rounded.
		long minutes = msec / 60000L;
		long rest = msec % 60000L;
		long seconds = rest / 1000L;
		long tenths = (rest % 1000) / 100;
		timeText = String.format(Locale.US, "%d:%02d.%1d", minutes, seconds, tenths);

		// Milliseconds are truncated to whole seconds before the offset is added; with msec 125430
		// and offset 3600, v is 3725 and the timecode is "01:02:05".
		long v = (msec / 1000) + timecodeOffset;
		long h = v / 3600;
		long m = (v - (h * 3600)) / 60;
		long s = v % 60;
		timecode = String.format(Locale.US, "%02d:%02d:%02d", h, m, s );
	}
}
