/*
 * History entry: file path, cue list text, modified date, position and duration.
 */
package jp.gr.java_conf.dbit.struct;

public class
HistoryObject1xx {
	public String path;
	public String cuelist;
	public long modified_date;
	public int position;
	public int duration;
}
