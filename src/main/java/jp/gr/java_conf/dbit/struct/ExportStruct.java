/*
 * Top-level export record. It bundles a name, a version string, a settings map, and the favorite,
 * playlist, playlist-history, scale-table and gesture sections; type is the Gson Type used to read
 * it back whole.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class
ExportStruct {
	public String name;
	public String version;
	public Map<String , String> setting;
	public FavoriteInfo favoriteInfo;
	public PlaylistInfo playlistInfo;
	
	public PlaylistHistory playlistHistory;
	public ScaleTableManager scaleTable;
	public GestureSetting gestureSetting;

	static public Type type;
	static {
		type = new TypeToken<ExportStruct>(){}.getType();
	}
}
