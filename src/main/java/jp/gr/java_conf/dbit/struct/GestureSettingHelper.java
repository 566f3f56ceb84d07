/*
 * Loads the gesture setting from gesture.json, caches it and saves it back. The loaded object is
 * kept in GestureSetting.instance so every caller shares one copy. commandMapFor hands out the
 * command map to edit: a per-type override map for "controller" and "video", and the shared base
 * map for any other type. Changes made through a returned map reach disk only when saveSetting is
 * called later.
 */
package jp.gr.java_conf.dbit.struct;

import app.dialog.SettingsManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GestureSettingHelper {

	public static Map commandMapFor( String type) {
		GestureSetting setting = loadSetting();
		// Any type besides these two, including null, gets the base map.
		if (!kotlin.jvm.internal.Intrinsics.areEqual(type, "controller") && !kotlin.jvm.internal.Intrinsics.areEqual(type, "video")) {
			return setting.getCommandMap();
		} else {
			Map commands = (Map)setting.getCommandOverride().get(type);
			if (commands == null) {
				// The new empty map is stored in the override table before it is returned, so
				// later edits to it are kept in the setting.
				setting.getCommandOverride().put(type, new LinkedHashMap());
				commands = (Map)setting.getCommandOverride().get(type);
			}

			return commands;
		}
	}

	public static final GestureSetting loadSetting() {
		GestureSetting setting = GestureSetting.instance;
		if (setting == null) {
			// A missing file, or stored data that is not a GestureSetting, yields a fresh default
			// setting.
			Object stored = SettingsManager.readJsonWithBackup("gesture.json", GestureSetting.structType);
			GestureSetting loaded;
			if (stored instanceof GestureSetting) {
				loaded = (GestureSetting)stored;
			} else {
				loaded = null;
			}

			if (loaded == null) {
				loaded = new GestureSetting();
			}

			GestureSetting.instance = loaded;
			setting = GestureSetting.instance;
		}


		// initIfNeed runs on every call, for a cached setting as well as a new one.
		setting.initIfNeed();
		return setting;
	}

	public static final void saveSetting( GestureSetting obj) {
		obj.initIfNeed();
		GestureSetting.instance = obj;
		// loadSetting here returns obj itself, since instance was just set to it.
		SettingsManager.writeJsonFile("gesture.json", loadSetting(), GestureSetting.structType);
	}

}
