/*
 * History section of ExportStruct1xx: a list of HistoryObject1xx entries and an int version.
 */
package jp.gr.java_conf.dbit.struct;

import java.util.List;

public class
ExportHistory1xx {
	public List<HistoryObject1xx> list;
	public int version;
}
