/*
 * Gesture configuration. It holds whether gestures are used, a default map from each PlayerAction
 * to a list of gesture steps, and a map of overriding maps keyed by string. initIfNeed fills the
 * default map only when none is set, so a map read from JSON is kept. The static methods delegate
 * to GestureSettingHelper to load the shared setting and to look up the map for a gesture type.
 * save writes what loadSetting returns to gesture.json using structType.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog.AppRegistry;
import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.dialog.SettingsManager;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class GestureSetting {
	private static final String defaultFilename = "gesture.json";

	/**
	 * Stays null until set or until initIfNeed fills it, so JSON that lacks it leaves it null.
	 */
	private Map<PlayerAction, List<GestureType>> commandMap;

	/**
	 * Field initializers give a new object version 1 and gestures on, and Gson keeps these when
	 * the JSON omits the fields.
	 */
	private int version = 1;

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	private boolean useGesture = true;

	public final boolean getUseGesture() {
		return useGesture;
	}

	public final void setUseGesture(boolean useGesture) {
		this.useGesture = useGesture;
	}

	/**
	 * Starts as an empty map rather than null; setCommandOverride or loaded JSON can replace it.
	 */
	private Map<String, Map<PlayerAction, List<GestureType>>> commandOverride = new LinkedHashMap<>();

	public final Map<String, Map<PlayerAction, List<GestureType>>> getCommandOverride() {
		return commandOverride;
	}

	public final void setCommandOverride(Map<String, Map<PlayerAction, List<GestureType>>> commandOverride) {
		this.commandOverride = commandOverride;
	}

	public final Map<PlayerAction, List<GestureType>> getCommandMap() {
		return commandMap;
	}

	public final void setCommandMap(Map<PlayerAction, List<GestureType>> commandMap) {
		this.commandMap = commandMap;
	}

	public final void initIfNeed() {
		if (getCommandMap() == null) {
			// reading the field makes sure AppRegistry is initialized
			LinkedHashMap<?, ?> registry = AppRegistry.map;
			// Each action maps to a list of gesture steps. For example, JUMP_TO_TOP is RIGHT then
			// DOWN, SETTING is LEFT, DOWN, RIGHT, and CONTROLLER_OPEN_CLOSE is a double tap alone.
			Map<PlayerAction, List<GestureType>> map = MapsKt.mapOf(
				TuplesKt.to(PlayerAction.BACK, CollectionsKt.listOf(GestureType.RIGHT)),
				TuplesKt.to(PlayerAction.JUMP_TO_TOP, CollectionsKt.listOf(new GestureType[]{GestureType.RIGHT, GestureType.DOWN})),
				TuplesKt.to(PlayerAction.JUMP_TO_BOTTOM, CollectionsKt.listOf(new GestureType[]{GestureType.RIGHT, GestureType.UP})),
				TuplesKt.to(PlayerAction.DRAWER_LEFT, CollectionsKt.listOf(new GestureType[]{GestureType.LEFT, GestureType.RIGHT})),
				TuplesKt.to(PlayerAction.DRAWER_RIGHT, CollectionsKt.listOf(new GestureType[]{GestureType.RIGHT, GestureType.LEFT})),
				TuplesKt.to(PlayerAction.PLAYLIST, CollectionsKt.listOf(new GestureType[]{GestureType.LEFT, GestureType.DOWN})),
				TuplesKt.to(PlayerAction.CHAPTER, CollectionsKt.listOf(new GestureType[]{GestureType.LEFT, GestureType.UP})),
				TuplesKt.to(PlayerAction.VIDEO_WINDOW, CollectionsKt.listOf(GestureType.DOWN)),
				TuplesKt.to(PlayerAction.SETTING, CollectionsKt.listOf(new GestureType[]{GestureType.LEFT, GestureType.DOWN, GestureType.RIGHT})),
				TuplesKt.to(PlayerAction.EXIT, CollectionsKt.listOf(new GestureType[]{GestureType.LEFT, GestureType.DOWN, GestureType.LEFT})),
				TuplesKt.to(PlayerAction.CONTROLLER_OPEN_CLOSE, CollectionsKt.listOf(GestureType.DBLTAP))
			);

			setCommandMap(map);
		}
	}

	static GestureSetting instance = null;

	public static final void save() {
		// Because save is static, it writes the object GestureSettingHelper.loadSetting returns,
		// not any instance it might be reached through. Only changes made to that loaded object
		// reach the file.
		SettingsManager.writeJsonFile(defaultFilename, GestureSettingHelper.loadSetting(), structType);
	}

	/** The setting, read once from gesture.json (GestureSettingHelper.loadSetting). */
	public static GestureSetting loadSetting() {
		return GestureSettingHelper.loadSetting();
	}

	/**
	 * The command map of a gesture type as the setting holds it (GestureSettingHelper.commandMapFor),
	 * so changes to it are saved with the setting.
	 */
	@SuppressWarnings("unchecked")
	public static Map<PlayerAction, List<GestureType>> commandMapFor(String type) {
		return (Map<PlayerAction, List<GestureType>>) GestureSettingHelper.commandMapFor(type);
	}

	/**
	 * Returns the same map as commandMapFor, without the unchecked cast.
	 */
	public static final Map<PlayerAction, List<GestureType>> getCommandMap(String type) {
		return GestureSettingHelper.commandMapFor(type);
	}

	/**
	 * Returns the same object as loadSetting.
	 */
	public static final GestureSetting getObject() {
		return GestureSettingHelper.loadSetting();
	}

	/**
	 * String names for the gesture types: common, video and controller.
	 */
	public static final String gestureTypeCommon = "common";
	public static final String gestureTypeVideo = "video";
	public static final String gestureTypeController = "controller";
	public static final GestureSettingHelper Companion = new GestureSettingHelper();
	/**
	 * Gson Type for the whole class, passed to writeJsonFile by save.
	 */
	public static final Type structType;

	static {
		structType = (new TypeToken<GestureSetting>() {
		}).getType();
	}
}
