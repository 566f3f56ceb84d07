/*
 * Export record with an int version, a favorites list, an ExportHistory1xx history and the
 * settings as one string; objectType is its Gson Type.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class
ExportStruct1xx {
	public String name;
	public int version;
	public List<String> favorites;
	public ExportHistory1xx history;
	public String setting;

	static public Type objectType;
	static {
		objectType = new TypeToken<ExportStruct1xx>(){}.getType();
	}
}
