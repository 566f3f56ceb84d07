/*
 * Keeps the app's list of ScaleTable entries in one lazily created manager, persisted as
 * file_scale_table.json through StructManagerBase. Every static entry point runs init first when
 * needed, which loads the saved manager or makes an empty one. getList also seeds the list. An
 * empty list gets four default tables and both layout preferences. A non-empty list without the
 * playlist layout preference gets one extra table for it. Tables go to and from JSON with the
 * app's shared Gson.
 */
package jp.gr.java_conf.dbit.struct;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;

import app.overlay.AppHelper;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScaleTableManager extends StructManagerBase<ScaleTable> {

	private static final transient String name = "file_scale_table.json";
	private static final transient Type typeStruct = new TypeToken<ScaleTable>(){}.getType();
	private static final transient Type typeManager = new TypeToken<ScaleTableManager>(){}.getType();

	/**
	 * Unlike the static fields, version is an instance field, so it is written into the saved JSON
	 * with the list and key counter.
	 */
	int version = 1;

	/**
	 * The single manager; it is null until init runs and is replaced wholesale by setInstance.
	 */
	private static transient ScaleTableManager object = null;
	
	public static ScaleTable fromJson(String json){
		return (ScaleTable) AppHelper.gson().fromJson(json, typeStruct);
	}

	public static List<ScaleTable> getList(){
		if(object == null){
			init();
		}
		List<ScaleTable> list = object._getList();
		// Seeding only happens when the list is an ArrayList; any other List is returned
		// untouched.
		if(list instanceof ArrayList) {
			ArrayList<ScaleTable> alist = (ArrayList<ScaleTable>)list;
			ScaleTable table;
			if(alist.isEmpty()){
				// The context obtained here may be null; each label then falls back to fixed
				// English text instead of a string resource.
				Context context = com.google.android.gms.internal.auth.m_2.n();
				String itemLabel01 =  (context == null)? "Smaller" : context.getString(R.string.table_item_smaller);
				table = new ScaleTable(itemLabel01,  48,14,14,14, 3,0,0, true, false);
				alist.add(table);
				String itemLabel02 =  (context == null)? "small" : context.getString(R.string.table_item_small);
				ScaleTable table2 = new ScaleTable(itemLabel02,  64,14,14,14, 4,0,0, true, false);
				alist.add(table2);
				String itemLabel03 =  (context == null)? "middle" : context.getString(R.string.table_item_middle);
				ScaleTable table3 = new ScaleTable(itemLabel03,  80,14,14,14,3,0,3, false, true);
				alist.add(table3);
				String itemLabel04 =  (context == null)? "large" : context.getString(R.string.table_item_large);
				ScaleTable table4 = new ScaleTable(itemLabel04,  96,14,14,14,3,2,3, false, true);
				alist.add(table4);
				// The seeded list is written before the preferences are set. The playlist layout
				// preference then names the first table's key, and the layout preference names the
				// second's.
				object._save();
				String keyPlaylist = Integer.toString(table.keyIndex);
				AppHelper.setPrefString("playlistLayoutType", keyPlaylist);
				String keyLayout = Integer.toString(table2.keyIndex);
				AppHelper.setPrefString("layoutType", keyLayout);

			} else {
				// Only the playlist layout preference is checked here; a missing layout preference
				// is not repaired.
				String val01 = AppHelper.getPrefString("playlistLayoutType", null);
				if(val01 == null){
					Context context = com.google.android.gms.internal.auth.m_2.n();
					String itemLabel01 =  (context == null)? "Smaller" : context.getString(R.string.table_item_smaller);
					table = new ScaleTable(itemLabel01,  48,14,14,14, 3,0,0, true, false);
					alist.add(table);
					// A ScaleTable instance serves as the comparator, so the added table takes its
					// sorted place rather than staying last.
					Comparator<ScaleTable> comp = new ScaleTable();
					alist.sort(comp);
					object._save();
					String keyPlaylist = Integer.toString(table.keyIndex);
					AppHelper.setPrefString("playlistLayoutType", keyPlaylist);
				}
			}
		}
		return list;
	}
	
	public static String toJson(ScaleTable st){
		return AppHelper.gson().toJson(st);
	}

	private ScaleTableManager(){
		super(name);
	}
	
	public static int createKeyIndex() {
		if(object == null) init();
		return object._createKeyIndex();
	}

	/**
	 * getList is called for its side effects: it creates the manager and seeds defaults before the
	 * manager is returned.
	 */
	public static ScaleTableManager getInstance(){ 
		getList();
		return object;
	}
	
	public static ScaleTable getItem(int key){
		if(object == null) init();
		List<ScaleTable> list = getList();
		for(ScaleTable item : list){
			if(item.keyIndex == key){
				return item;
			}
		}
		// A key that matches no table falls back to the first table.
		return list.get(0);
	}
	
	private static void init(){
		// load returns null when the file is missing, empty or unparsable, which leads to a new
		// manager with an empty list.
		object = (ScaleTableManager)load(name,  typeManager);
		if(object == null) {
			object = new ScaleTableManager();
		}
		// object is already set before this call, so getList does not re-enter init; it only seeds
		// defaults.
		getList();
	}
	
	public static void putList(List<ScaleTable> list){
		if(object == null) init();
		object._putList(list);
	}
	
	public static void reset(){
		if(object == null) init();
		// Clears the list in memory only; nothing is written until a later save.
		object._reset();
	}
	
	public static void save(){
		if(object == null) init();
		List<ScaleTable> list = object._getList();
		for(ScaleTable st : list){
			// Tables with a negative key get a fresh one. Each createKeyIndex call rescans the
			// list, so keys handed out earlier in this loop are not reused.
			if(st.keyIndex < 0) st.keyIndex = createKeyIndex();
		}
		object._save();
	}

	/**
	 * The given manager becomes the singleton and is written at once; a null argument makes save
	 * run init and reload from the file.
	 */
	public static void setInstance(ScaleTableManager obj){
		object = obj;
		save();
	}
}
