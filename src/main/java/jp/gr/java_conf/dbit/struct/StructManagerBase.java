/*
 * Base for managers that keep a list of items and persist themselves as one JSON file through
 * SettingsManager with the app's Gson, list and key counter included. load rebuilds a manager from
 * its file and restores the file name, which is never serialized; _save writes the whole object
 * back. _createKeyIndex hands out integer keys that no item uses yet, and it requires the items to
 * be AdapterItemBase.
 */
package jp.gr.java_conf.dbit.struct;

import app.dialog.SettingsManager;
import app.overlay.AppHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class StructManagerBase<T>{

	/**
	 * Next key to try; it is saved with the manager, so numbering continues across restarts.
	 */
	private int nextKeyIndex = 0;
	private transient String savefilename;

	List<T> listObject = null;

	public static StructManagerBase load(String filename, Type type){
		com.google.gson.Gson gson = AppHelper.gson();
		String json = SettingsManager.readFileWithBackup(filename);
		if(json != null && json.length() > 0){
			try{
				// Any parse or cast failure is swallowed and yields null, as does an empty or
				// missing file.
				StructManagerBase retval = (StructManagerBase) gson.fromJson(json, type);
				retval.savefilename = filename;
				return retval;
			}catch(Exception ex){
			}
		}
		return null;
	}

	public void _save(){
		com.google.gson.Gson gson = AppHelper.gson();
		String json = gson.toJson(this);
		SettingsManager.writeFileWithBackup(savefilename, json);
	}

	public StructManagerBase(String filename){
		savefilename = filename;
	}

	public int _createKeyIndex(){
		List<T> list = _getList();
		int size = list.size();
		if(size >= Integer.MAX_VALUE){
			return 0;
		}
		List<Integer> haveList = new ArrayList<Integer>();
		for (T data : list) {
			AdapterItemBase base = (AdapterItemBase)data;
			haveList.add(base.keyIndex);
        }
		// skip indexes already in use; wraps around after Integer.MAX_VALUE
		while(true){
			// Example: keys {0, 1, 3} with nextKeyIndex 0 skip 0 and 1, return 2, and leave
			// nextKeyIndex at 3.
			int index = nextKeyIndex;
			boolean exists = haveList.contains(index);
			if(exists){
				index = -1;
			}
			if(nextKeyIndex == Integer.MAX_VALUE){
				nextKeyIndex = 0;
			} else {
				nextKeyIndex += 1;
			}
			if(index >= 0){
				return index;
			}
		}
	}

	public List<T> _getList(){
		if(listObject == null){
			listObject = new ArrayList<T>();
		}
		return listObject;
	}
	public void _putList(List<T> list){
		// A null list is replaced by a new empty one; either way the manager is saved.
		if(list == null){
			list = new ArrayList<T>();
			listObject = list;
		} else if(listObject != list){
			listObject = list;
		}
		_save();
	}
	public void _reset(){
		// Clears the list in place without saving.
		_getList().clear();
	}
}
