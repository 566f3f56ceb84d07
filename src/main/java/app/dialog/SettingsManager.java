/*
 * Keeps the app's settings as one JSONObject, loaded from and saved to the "json" string in the
 * "common_setting" SharedPreferences. Typed getters fall back to the per-key defaults table when a
 * key is missing or can't be read as that type. Setters change the in-memory object and raise
 * pendingSave, and save() writes it back with version 200, doing nothing while the flag is down.
 * On construction a stored version of 100 triggers migrateSettings, which rebuilds the object from
 * older keys and moves the playlist, favorites and playback history into their own stores. Static
 * helpers read and write files under baseDir, keeping a ".backup" copy of the previous file, and
 * convert media button settings between command/seconds arrays and older single-string forms.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.gr.java_conf.dbit.struct.PlaylistInfo;

import app.handlers.ComponentDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import checks.Check;
import app.overlay.AppHelper;
import history.HistoryDatabase;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;
import app.player.PlaybackDbHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.player2.CueTrack;
import app.playlist.PlaylistController;
import app.explorer.CloudHelper;
import app.explorer.DriveFile;
import app.explorer.FavoritesRoot;

public final class SettingsManager {
   /**
    * Lock held while the constructor reads the stored JSON string and while save() writes it, so
    * the two don't interleave across instances.
    */
   public static final Object aux = new Object();
   /**
    * Directory prefix for the file helpers below. File names are appended to it as they are, with
    * no separator added, and the constructor sets it from AppState's outputDir.
    */
   public static String baseDir;
   public static int retryCount;
   public static Surface videoSurface;
   public static int rowIndex;
   public static boolean loaded = false;
   /**
    * Live settings: every getter reads it, every setter writes it, and migrateSettings and the
    * load methods replace it whole.
    */
   public JSONObject json = null;
   public final SharedPreferences prefs;
   /**
    * Raised by each successful setter and cleared by save(), which writes nothing while it is
    * false.
    */
   public boolean pendingSave = false;
   /**
    * Maps a setting key to a StringPair whose first is the default value as text and whose second
    * names its type ("Integer", "Boolean", "String" or "Float"). Getters parse first, and
    * loadFromMap uses second to convert imported text.
    */
   public final HashMap defaults;
   // Keys that are left out when settings are exported or imported as a map
   public final String[] preservedKeys;

   // The previous file is kept as ".backup" and restored if writing fails.
   public static void writeJsonFile(String fileName, Object value, Type type) {
      // The old file is renamed to the backup before the new one is opened. A crash mid-write
      // therefore leaves the previous contents in ".backup", which readJsonWithBackup falls back
      // to when the main file yields null.
      File file = new File(baseDir + fileName);
      File backup = new File(baseDir + fileName + ".backup");

      try {
         if (file.exists()) {
            if (backup.exists()) {
               backup.delete();
            }

            file.renameTo(backup);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      String path = baseDir + fileName;

      try {
         FileOutputStream outputStream = new FileOutputStream(path);

         // These nested blocks close the writer and then the stream, attaching any close failure
         // to the write error as suppressed, the same as nested try-with-resources would.
         try {
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);

            try {
               // Gson serialises value using the given Type, which carries generic element types
               // such as a list's item class.
               try (JsonWriter jsonWriter = new JsonWriter(writer)) {
                  (new Gson()).toJson(value, type, jsonWriter);
               }
            } catch (Throwable writeError) {
               try {
                  writer.close();
               } catch (Throwable closeError) {
                  writeError.addSuppressed(closeError);
               }

               throw writeError;
            }

            writer.close();
         } catch (Throwable writeError) {
            try {
               outputStream.close();
            } catch (Throwable closeError) {
               writeError.addSuppressed(closeError);
            }

            throw writeError;
         }

         outputStream.close();
      } catch (Exception e) {
         // Any failure in opening, writing or closing lands here, and the backup is renamed back
         // to the main name.
         backup.renameTo(file);
      }
   }

   /**
    * Reads a whole file, given as a full path rather than a name under baseDir, in 4096-byte
    * chunks and decodes it with the platform default charset. A missing file throws
    * FileNotFoundException to the caller.
    */
   public static String readFile(String fileName) throws IOException {
      FileInputStream inputStream = null;
      String contents;
      try {
         byte[] buffer = new byte[4096];
         ByteArrayOutputStream buffer2 = new ByteArrayOutputStream();
         inputStream = new FileInputStream(fileName);
         int bytesRead;
         // The loop ends when read returns -1 at end of file.
         while ((bytesRead = inputStream.read(buffer)) > 0) {
            buffer2.write(buffer, 0, bytesRead);
         }
         inputStream.close();
         contents = buffer2.toString();
      } finally {
         if (inputStream != null) {
            inputStream.close();
         }
      }
      return contents;
   }

   /**
    * Parses a file, given by full path, into objectType using the shared Gson from AppHelper. Any
    * failure, such as a missing file or malformed JSON, returns null, which readJsonWithBackup
    * takes as the cue to try the backup.
    */
   public static Object readJsonFile(String fileName, Type objectType) {
      try {
         try (Reader reader = new FileReader(new File(fileName))) {
            ArrayList items = AppState.items;
            return AppHelper.gson().fromJson(reader, objectType);
         }
      } catch (Exception e) {
         return null;
      }
   }

   // The names the explorer screen (FragmentExplorer, which imports this class as FileStore) uses
   // for its saved directory stack.
   public static String read(String fileName) {
      return readFileWithBackup(fileName);
   }

   public static void write(String fileName, String content) {
      writeFileWithBackup(fileName, content);
   }

   /**
    * Reads fileName under baseDir and falls back to the ".backup" copy only when the main file
    * reads as empty. If readFile throws, for example because the main file is missing, the result
    * stays "" and no backup is tried.
    */
   public static String readFileWithBackup(String fileName) {
      String result = "";

      try {
         result = readFile(baseDir + fileName);
         if (result.length() == 0) {
            result = readFile(baseDir + fileName + ".backup");
         }
      } catch (Exception e) {
         // catching exceptions and doing nothing.
      }

      return result;
   }

   /**
    * Text counterpart of writeJsonFile: the old file becomes ".backup", content is written as
    * bytes in the platform default charset, and on failure the backup is renamed back.
    */
   public static void writeFileWithBackup(String fileName, String content) {
      File file = new File(baseDir + fileName);
      File backup = new File(baseDir + fileName + ".backup");

      try {
         if (file.exists()) {
            if (backup.exists()) {
               backup.delete();
            }

            file.renameTo(backup);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         String path = baseDir + fileName;
         byte[] bytes = content.getBytes();
         try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write(bytes);
         }
      } catch (Exception e) {
         e.printStackTrace();
         backup.renameTo(file);
      }

   }

   /**
    * Tries the main file under baseDir, then its ".backup" when the first read gives null; if both
    * fail, the result is null.
    */
   public static Object readJsonWithBackup(String fileName, Type type) {
      Object result = null;
      Object value = null;

      try {
         result = readJsonFile(baseDir + fileName, type);
         Object found = result;
         if (result == null) {
            found = readJsonFile(baseDir + fileName + ".backup", type);
         }

         value = found;
      } catch (Exception ex) {
         // catching exceptions and doing nothing.
      }

      return value;
   }

   /**
    * Turns an old single-string button setting into a command and a seconds value at index.
    * Strings starting "prev_m" or "next_p" are skips: character 5 gives the sign, the trailing
    * letter the unit and the digits between the amount. So "prev_m5m" becomes prev_skip with -300,
    * and "next_p15s" becomes next_skip with 15. Three named values map to commands directly. Any
    * other value, or a skip string that fails to parse, leaves both arrays untouched at index.
    */
   public static void convertLegacyButton(int index, String[] commands, Integer[] seconds, String oldValue) {
      if (!oldValue.startsWith("prev_m") && !oldValue.startsWith("next_p")) {
         if (oldValue.equals("next_ffw")) {
            commands[index] = "next_ffw";
         } else if (oldValue.equals("prev_top")) {
            commands[index] = "prev_top";
         } else if (oldValue.equals("next_next") || oldValue.equals("next_nextfile")) {
            commands[index] = "next_track";
         }

      } else {
         try {
            // For "prev_m…" index 5 holds "m" and for "next_p…" it holds "p", so only the former
            // makes the amount negative below.
            String sign = oldValue.substring(5, 6);
            String number = oldValue.substring(6, oldValue.length() - 1);
            String unit = oldValue.substring(oldValue.length() - 1);
            int amount = Integer.parseInt(number);
            if (unit.equals("m")) {
               amount *= 60;
            }

            if (sign.equals("m")) {
               amount *= -1;
            }

            // An amount of zero counts as a forward skip.
            if (amount < 0) {
               commands[index] = "prev_skip";
            } else {
               commands[index] = "next_skip";
            }

            seconds[index] = amount;
         } catch (Exception ex) {
            // catching exceptions and doing nothing.

         }

      }
   }

   /** The same as toLegacyButton, under the name the settings export calls. */
   public static String formatButtonCommand(int index, String[] commands, Integer[] seconds) {
      return toLegacyButton(index, commands, seconds);
   }

   /** The same as putButtonSettings, under the name the settings export calls. */
   public static void putSkipList(JSONObject target, String[] keys, String[] values) throws JSONException {
      putButtonSettings(target, keys, values);
   }

   /**
    * Reverse of convertLegacyButton. Skip commands become "prev_m" or "next_p" plus the absolute
    * seconds, written in minutes when they divide by 60, so -300 gives "prev_m5m", 15 gives
    * "next_p15s" and 0 gives "next_p0m". next_ffw and prev_top pass through, next_track becomes
    * "next_next", and any other command gives null.
    */
   public static String toLegacyButton(int index, String[] commands, Integer[] seconds) {
      if (!commands[index].equals("prev_skip") && !commands[index].equals("next_skip")) {
         if (commands[index].equals("next_ffw")) {
            return "next_ffw";
         } else if (commands[index].equals("prev_top")) {
            return "prev_top";
         } else {
            return commands[index].equals("next_track") ? "next_next" : null;
         }
      } else {
         int amount = seconds[index];
         String prefix;
         if (amount < 0) {
            prefix = "prev_m";
         } else {
            prefix = "next_p";
         }

         amount = Math.abs(amount);
         if (amount % 60 == 0) {
            return new StringBuilder(prefix).append(amount / 60).append("m").toString();
         } else {
            return prefix + amount + "s";
         }
      }
   }

   /**
    * Spreads up to eight skip amounts over eight keys, centred: the first offset = (8 - n) / 2
    * keys and the rest after the values are disabled. With six values offset is 1, so keys[0] and
    * keys[7] get _ENABLE false, and keys[1] to keys[6] get _ENABLE true plus _NUM and _TYPE. keys
    * must hold at least eight names, and each value must parse as an int or parseInt throws
    * NumberFormatException.
    */
   public static void putButtonSettings(JSONObject target, String[] keys, String[] values) throws JSONException {
      int offset = (8 - values.length) / 2;

      for(int i = 0; i < offset; ++i) {
         target.put(keys[i] + "_ENABLE", false);
      }

      for(int i = 0; i < values.length; ++i) {
         int amount = Integer.parseInt(values[i]);
         int keyIndex = offset + i;
         target.put(keys[keyIndex] + "_ENABLE", true);
         target.put(keys[keyIndex] + "_NUM", amount);
         String typeKey = keys[keyIndex] + "_TYPE";
         byte unitType;
         // _TYPE is 1 for whole minutes and 2 otherwise. -300 gives 1 and -15 gives 2, since
         // Java's % keeps the sign and -15 % 60 is -15.
         if (amount % 60 == 0) {
            unitType = 1;
         } else {
            unitType = 2;
         }

         target.put(typeKey, unitType);
      }

      for(int i = offset + values.length; i < 8; ++i) {
         target.put(keys[i] + "_ENABLE", false);
      }

   }

   /**
    * Builds the defaults table and loads the stored JSON. When the stored version is 100, it runs
    * the one-time migration and copies the old playback positions into the history database.
    */
   public SettingsManager(Context context) {
      // Besides these keys, toMap and loadFromMap also skip any key beginning "STORAGE:" or
      // "token:".
      String[] keys = new String[]{"dir_info", "favorite", "GDPR", "curent_tab", "playlist_index", "playlist_path", "playlist_mode", "playlist", "current_duration", "current_file", "current_path", "REWARD_OMIKUJI", "REWARD_EXPIRE_TIME"};
      this.preservedKeys = keys;
      HashMap defaultValues = new HashMap();
      this.defaults = defaultValues;


      // Getters parse this text on every miss, outside their catch blocks, so each default must
      // parse as its named type.
      defaultValues.put("theme", new StringPair("2", "Integer"));
      defaultValues.put("version", new StringPair("0", "Integer"));
      defaultValues.put("app_volume", new StringPair("100", "Integer"));

      defaultValues.put("quick_control", new StringPair("false", "Boolean"));
      defaultValues.put("sleep_preset", new StringPair("0,1800,3600,5400,7200,10800", "String"));
      defaultValues.put("use_mobile_warn", new StringPair("false", "Boolean"));
      defaultValues.put("sleep_volume_app", new StringPair("-1", "Integer"));
      defaultValues.put("sleep_volume_enable", new StringPair("false", "Boolean"));


      defaultValues.put("speed", new StringPair("1.0", "Float"));
      defaultValues.put("speed_preset", new StringPair("1.00,1.10,1.25,1.50", "String"));
      defaultValues.put("skip_list", new StringPair("-300,-60,-15,15,60,300", "String"));
      defaultValues.put("add_skip_button", new StringPair("false", "Boolean"));
      defaultValues.put("skip_list2", new StringPair("-300,-60,-15,15,60,300", "String"));
      defaultValues.put("use_onair_time", new StringPair("false", "Boolean"));
      defaultValues.put("chapter_repeat", new StringPair("false", "Boolean"));
      defaultValues.put("chapter_autoskip", new StringPair("false", "Boolean"));

      defaultValues.put("use_silent_search", new StringPair("true", "Boolean"));
      defaultValues.put("silent_threshold", new StringPair("1.0", "Float"));
      defaultValues.put("silent_duration", new StringPair("1.2", "Float"));
      defaultValues.put("use_silent_skip", new StringPair("false", "Boolean"));
      defaultValues.put("silent_skip_threshold", new StringPair("1.0", "Float"));
      defaultValues.put("silent_skip_duration", new StringPair("0.5", "Float"));
      defaultValues.put("add_title_line", new StringPair("false", "Boolean"));
      defaultValues.put("pause_enable", new StringPair("false", "Boolean"));
      defaultValues.put("ignore_play_button", new StringPair("false", "Boolean"));
      defaultValues.put("ignore_remote_button", new StringPair("", "String"));
      defaultValues.put("use_timestretchapi", new StringPair("true", "Boolean"));
      defaultValues.put("use_call_comeback", new StringPair("false", "Boolean"));
      defaultValues.put("use_ignore_focuslost", new StringPair("false", "Boolean"));
      defaultValues.put("autorewind_stop", new StringPair("0", "Integer"));
      defaultValues.put("autorewind_pause", new StringPair("0", "Integer"));

      defaultValues.put("replay_gain", new StringPair("0", "Integer"));
      defaultValues.put("replay_gain_amp_with", new StringPair("0.0", "Float"));
      defaultValues.put("replay_gain_amp_without", new StringPair("0.0", "Float"));
      defaultValues.put("use_limiter", new StringPair("true", "Boolean"));

      defaultValues.put("cue_auto_skip_sec", new StringPair("120", "Integer"));
      defaultValues.put("cue_auto_skip_se", new StringPair("true", "Boolean"));


      // The command list has four entries while the seconds and use lists have five;
      // migrateSettings overwrites only the first four slots of the command and seconds arrays.
      defaultValues.put("mediaplayer_button_cmd", new StringPair("prev_skip,next_skip,prev_skip,next_skip", "String"));
      defaultValues.put("mediaplayer_button_sec", new StringPair("-300,900,-60,300,0", "String"));
      defaultValues.put("mediaplayer_button_use", new StringPair("true,true,true,true,false", "String"));

      defaultValues.put("use_auto_add_in_folders", new StringPair("false", "Boolean"));
      defaultValues.put("use_auto_create_playlist", new StringPair("false", "Boolean"));
      defaultValues.put("use_ignore_browserback", new StringPair("false", "Boolean"));

      defaultValues.put("notification_visible_fast_button", new StringPair("true", "Boolean"));
      defaultValues.put("notification_visible_skip", new StringPair("true", "Boolean"));
      defaultValues.put("notification_visible_speed", new StringPair("true", "Boolean"));

      // Mode 0 is Context.MODE_PRIVATE.
      this.prefs = context.getSharedPreferences("common_setting", 0);
      String outputDir = AppState.INSTANCE.outputDir;
      if (outputDir == null) {
         Check.require("outputDir");
         throw null;
      }

      baseDir = outputDir;
      Objects.toString(context.getExternalFilesDir(null));
      // The stored string is read under aux so it doesn't interleave with a save() from another
      // instance; an empty or absent string starts a new empty object.
      synchronized(aux) {
         String saved = this.prefs.getString("json", "");
         if (saved != null && !saved.isEmpty()) {
            try {
               this.json = new JSONObject(saved);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            this.pendingSave = false;
         } else {
            this.json = new JSONObject();
         }
      }

      // getInt falls back to the default 0 when "version" is missing, so only a store marked
      // exactly 100 is migrated. save() stamps 200, so this runs once.
      if (this.getInt("version") == 100) {
         this.migrateSettings();
         // Forced on because migrateSettings replaces json directly instead of going through a
         // setter, and save() skips writing while the flag is down.
         this.pendingSave = true;
         this.save();
         // Opens the older playback database, whose "postable" rows hold per-file positions and
         // cue lists that are moved into the history below.
         PlaybackDbHelper dbHelper = new PlaybackDbHelper(context, "radioplayer.db", null, 5, 1);
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         DatabaseUtils.queryNumEntries(db, "postable");
         PlaybackHelper playbackHelper = PlaybackHelper.INSTANCE;
         // HistoryDatabase is created and initialised at most once, under the same PlaybackHelper
         // lock that guards the clearing below.
         synchronized(playbackHelper) {
            if (HistoryDatabase.instance == null) {
               HistoryDatabase.init(HistoryDatabase.instance = new HistoryDatabase(), context);
            }

         }

         // Existing history rows and the in-memory cache are wiped before the import, so the
         // postable rows become the whole history.
         synchronized(playbackHelper) {
            HistoryDatabase history = HistoryDatabase.instance;
            if (history != null) {
               SQLiteDatabase historyDb = (SQLiteDatabase)history.database;
               if (historyDb != null) {
                  historyDb.delete("rplayer_history", (String)null, (String[])null);
               }

               ((LinkedHashMap)history.cache).clear();
            }
         }

         HistoryDatabase historyDatabase = HistoryDatabase.instance;
         if (historyDatabase != null) {
            ArrayList entries = new ArrayList();
            // Rows are read into a list first, and the cursor is closed before any history writes.
            Cursor cursor = db.rawQuery("select * from postable", (String[])null);
            int count = cursor.getCount();
            int pathIndex = cursor.getColumnIndex("path");
            int positionIndex = cursor.getColumnIndex("position");
            int durationIndex = cursor.getColumnIndex("duration");
            int cuelistIndex = cursor.getColumnIndex("cuelist");
            int modifiedIndex = cursor.getColumnIndex("modified_date");
            // The loop is bounded by getCount, so an empty table adds nothing; moveToFirst puts
            // the cursor on row 0 for the first read.
            cursor.moveToFirst();

            for(int row = 0; row < count; ++row) {
               String path = cursor.getString(pathIndex);
               long modified = cursor.getLong(modifiedIndex);
               int position = cursor.getInt(positionIndex);
               int duration = cursor.getInt(durationIndex);
               String cues = cursor.getString(cuelistIndex);
               entries.add(new CueTrack(path, modified, position, duration, cues));
               cursor.moveToNext();
            }

            cursor.close();
            Iterator entryIterator = entries.iterator();

            while(entryIterator.hasNext()) {
               CueTrack track = (CueTrack)entryIterator.next();
               String url = track.url;
               Intent intent = DriveFile.pendingRecoveryIntent;
               String path;
               // Cloud URLs go into history under the local path DriveFile builds for them; other
               // paths are kept as they are.
               if (CloudHelper.isCloudPath(url)) {
                  path = new DriveFile(url).buildLocalPath();
               } else {
                  path = url;
               }

               long startMs = track.startMs;
               long endMs = track.endMs;
               historyDatabase.addEntry(path, track.duration, startMs, endMs, track.cues);
            }
         }

         // Closes the postable database once every row has been copied.
         db.close();
      }

   }

   /**
    * Returns the stored value. If the key is missing or not a boolean, it returns the parsed
    * default, or false for a key with no default.
    */
   public final boolean getBoolean(String key) {
      try {
         return json.getBoolean(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) defaults.get(key);
        if (defaultEntry != null) {
            return Boolean.parseBoolean(defaultEntry.first);
        } else {
            return false;
        }
      }
   }

   /**
    * Stores b and returns whether it differs from what getBoolean saw before, defaults included.
    * Setting "quick_control" to true on a fresh store returns true because its default is false.
    */
   public final boolean setBooleanChanged(String key, boolean b) {
      boolean b2;
      if (getBoolean(key) != b) {
         b2 = true;
      } else {
        b2 = false;
      }

      try {
        json.put(key, b);
        this.pendingSave = true;
      } catch (JSONException e) {
        this.pendingSave = false;
      }

      return b2;
   }

   /**
    * A missing key gives the parsed default, so "speed" reads 1.0 until set; a key with no default
    * gives 0.
    */
   public final float getFloat(String key) {
      try {
        return (float)this.json.getDouble(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) this.defaults.get(key);
        if (defaultEntry != null) {
            return Float.parseFloat(defaultEntry.first);
        } else {
           return 0.0F;
        }
      }
   }

   public final void setFloat(String key, float value) {
      try {
        // Widened to double for JSONObject.put, and getFloat narrows it back, so a float survives
        // the round trip unchanged.
        this.json.put(key, (double)value);
        this.pendingSave = true;
      } catch (JSONException e) {
        this.pendingSave = false;
      }

   }

   /**
    * Falls back to the default parsed with Integer.parseInt, so "app_volume" reads 100 until set,
    * or to 0 for a key with no default.
    */
   public final int getInt(String key) {
      try {
        return json.getInt(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) defaults.get(key);
        if (defaultEntry != null) {
            return Integer.parseInt(defaultEntry.first);
        }
        return 0;
      }
   }

   /**
    * Takes the value before the key, unlike the other setters.
    */
   public final void setInt(int value, String key) {
      try {
        this.json.put(key, value);
        this.pendingSave = true;
      } catch (JSONException e) {
        this.pendingSave = false;
      }

   }

   /**
    * A missing key gives the default text, or "" for a key with no default.
    */
   public final String getString(String key) {
      try {
        return this.json.getString(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) this.defaults.get(key);
        if (defaultEntry != null) {
            return defaultEntry.first;
        } else {
           return "";
        }
      }
   }

   public final void setString(String key, String value) {
      try {
        this.json.put(key, value);
        this.pendingSave = true;
      } catch (JSONException e) {
        this.pendingSave = false;
      }

   }

   /**
    * Reads a comma-joined string, stored or default, and parses each part. Boolean.parseBoolean
    * never throws and gives false for anything but "true" in any case, so "true,1" gives [true,
    * false]. A key with neither a value nor a default splits a null and returns an empty array.
    */
   public final Boolean[] getBooleanArray(String key) {
      String joined;
      try {
        joined = this.json.getString(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) this.defaults.get(key);
        if (defaultEntry != null) {
            joined = defaultEntry.first;
        } else {
           joined = null;
        }
      }

      try {
        String[] parts = joined.split(",");
        Boolean[] values = new Boolean[parts.length];

        for(int i = 0; i < parts.length; ++i) {
            values[i] = Boolean.parseBoolean(parts[i]);
        }

        return values;
      } catch (Exception e) {
        return new Boolean[0];
      }
   }


   /** The same as getIntArray, under the name the settings export calls. */
   public final Integer[] getIntegerArray(String key) {
      return getIntArray(key);
   }

   /**
    * Parses a comma-joined list such as the default "-300,-60,-15,15,60,300" into six Integers. If
    * any part isn't an int, or the key has neither a value nor a default, it returns an empty
    * array.
    */
   public final Integer[] getIntArray(String key) {
      String joined;
      try {
        joined = this.json.getString(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) this.defaults.get(key);
        if (defaultEntry != null) {
            joined = defaultEntry.first;
        } else {
           joined = null;
        }
      }

      try {
        String[] parts = joined.split(",");
        Integer[] values = new Integer[parts.length];

        for(int i = 0; i < parts.length; ++i) {
            values[i] = Integer.parseInt(parts[i]);
        }

        return values;
      } catch (Exception e) {
        return new Integer[0];
      }
   }

   /**
    * Splits the stored or default string on commas. An empty string gives one empty element, since
    * String.split returns [""] for "", and a key with neither a value nor a default gives an empty
    * array.
    */
   public final String[] getStringArray(String key) {
      String joined;
      try {
        joined = this.json.getString(key);
      } catch (JSONException e) {
        StringPair defaultEntry = (StringPair) this.defaults.get(key);
        if (defaultEntry != null) {
            joined = defaultEntry.first;
        } else {
           joined = null;
        }
      }

      try {
        return joined.split(",");
      } catch (Exception e) {
        return new String[0];
      }
   }

   /**
    * Reads a real JSON array, unlike the comma-joined getters; a missing key or non-array value
    * gives an empty list. migrateSettings uses it for the old "playlist" and "favorite" entries.
    */
   public final ArrayList getStringList(String opt) {
      try {
        JSONArray jsonArray = json.getJSONArray(opt);
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
      } catch (JSONException e) {
        return new ArrayList<>();
      }
   }

   /**
    * Builds a comma list from old KEY_ENABLE/KEY_NUM pairs: an enabled key adds its non-zero _NUM,
    * a disabled key adds nothing, and a key whose _ENABLE is missing adds fallbacks[i]. With only
    * M4 enabled with NUM -600 and the other seven keys absent, the result is
    * "-600,-60,-15,-5,5,15,60,300". fallbacks must be at least as long as keys.
    */
   public final String joinEnabledValues(String[] keys, int[] fallbacks) {
      ArrayList values = new ArrayList();

      for(int i = 0; i < keys.length; ++i) {
         String key = keys[i];

         try {
            if (this.json.getBoolean(key + "_ENABLE")) {
               // getInt doesn't throw for these keys: a missing _NUM has no default, reads as 0
               // and is dropped.
               int amount = this.getInt(key + "_NUM");
               if (amount != 0) {
                  values.add(amount);
               }
            }
         } catch (Exception e) {
            values.add(fallbacks[i]);
         }
      }

      return TextUtils.join(",", values);
   }

   /**
    * Exports every non-skipped key as its toString text, so true becomes "true" and a JSON array
    * becomes its JSON text; loadFromMap converts the text back using the defaults' types.
    */
   public final HashMap toMap() {
      if (this.json == null) {
         return new HashMap();
      } else {
         HashMap result = new HashMap();
         Iterator<String> keyIterator = this.json.keys();

         while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (Arrays.asList(this.preservedKeys).contains(key) || key.startsWith("STORAGE:") || key.startsWith("token:")) {
               continue;
            }

            try {
               Object value = this.json.get(key);
               result.put(key, value.toString());
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         return result;
      }
   }

   /**
    * Rebuilds settings from such a map and saves them. Keys with an Integer, Long, Boolean or
    * Float default are parsed to that type, and keys with a String default or none are stored as
    * text. json is replaced, not merged, so any current key not copied here, including the skipped
    * ones, is gone afterwards.
    */
   public final void loadFromMap(Map map) {
      JSONObject newJson = new JSONObject();

      for(String key : (Set<String>) map.keySet()) {
          if (Arrays.asList(preservedKeys).contains(key) || key.startsWith("STORAGE:") || key.startsWith("token:")) {
            continue;
        }

        try {
            StringPair pair = (StringPair) defaults.get(key);
            // A non-String map value throws ClassCastException, and unparseable text throws
            // NumberFormatException. Only JSONException is caught, so either one leaves json as it
            // was, because the swap comes after the loop.
            String value = (String) map.get(key);

            if (pair != null) {
                String type = pair.second;

                if (value != null) {
                    if (type.equals("Integer")) {
                        newJson.put(key, Integer.parseInt(value));
                        continue;
                    } else if (type.equals("Long")) {
                        newJson.put(key, Long.parseLong(value));
                        continue;
                    } else if (type.equals("String")) {
                        // String values are stored as they are below
                    } else if (type.equals("Boolean")) {
                        newJson.put(key, Boolean.parseBoolean(value));
                        continue;
                    } else if (type.equals("Float")) {
                        newJson.put(key, Float.parseFloat(value));
                        continue;
                    }
                }
            }

            newJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      }
      json = newJson;
      pendingSave = true;
      save();
   }

   /**
    * An unparseable string gives an empty object. Either way, migrateSettings then replaces json
    * with only the keys it rebuilds, and the result is saved.
    */
   public final void loadJson(String jsonStr) {
      try {
        JSONObject jsonObject = new JSONObject(jsonStr);
        json = jsonObject;
      } catch (JSONException e) {
        json = new JSONObject();
      }
      migrateSettings();
      pendingSave = true;
      save();
   }

   /**
    * apply() updates the in-memory preferences at once and writes to disk in the background.
    */
   public final void save() {
      if (!this.pendingSave) {
         return;
      }
      synchronized (aux) {
         // setInt raises pendingSave again, so the flag is cleared only after the write. Stamping
         // 200 on every save keeps the constructor from migrating again.
         setInt(200, "version");
         SharedPreferences.Editor editor = prefs.edit();
         String serialized = json.toString();
         editor.putString("json", serialized);
         editor.apply();
      }

      pendingSave = false;
   }

   // Converts settings stored in format version 100 to version 200.
   public final void migrateSettings() {
      // The getters below still read the old json while this object fills, so the swap must stay
      // last. Any setting not copied here reads as its default after migration.
      JSONObject newJson = new JSONObject();

      try {
         newJson.put("version", 200);
         ArrayList speedPresets = new ArrayList<>();
         String[] speedPresetKeys = new String[]{"speed_preset_1", "speed_preset_2", "speed_preset_3", "speed_preset_4"};

         for(int i = 0; i < 4; ++i) {
            String preset = this.getString(speedPresetKeys[i]);
            if (preset != null && !preset.isEmpty()) {
               speedPresets.add(preset);
            }
         }

         if (!speedPresets.isEmpty()) {
            newJson.put("speed_preset", TextUtils.join(",", speedPresets));
         }

         float speed = this.getFloat("speed");
         // A speed outside 0.25 to 4.0 is left out, so it reads as the default 1.0.
         if (speed >= 0.25F && speed <= 4.0F) {
            newJson.put("speed", speed);
         }

         newJson.put("theme", this.getInt("theme"));
         // Old use_show_onair_time and use_cloud_mobile_warn are carried over under their new
         // names.
         newJson.put("use_onair_time", this.getBoolean("use_show_onair_time"));
         newJson.put("use_mobile_warn", this.getBoolean("use_cloud_mobile_warn"));
         newJson.put("use_ignore_focuslost", this.getBoolean("use_ignore_focuslost"));
         // Starts from the current command and seconds lists and overwrites slots 0 to 3 from the
         // old ctrl_rewind, ctrl_forward, button_prev and button_next strings; a missing old key
         // reads as "" and leaves its slot unchanged.
         String[] btnCmds = this.getStringArray("mediaplayer_button_cmd");
         Integer[] btnSecs = this.getIntArray("mediaplayer_button_sec");
         String[] oldButtonNames = new String[]{"ctrl_rewind", "ctrl_forward", "button_prev", "button_next"};

         for(int i = 0; i < 4; ++i) {
            String oldButton = this.getString(oldButtonNames[i]);
            convertLegacyButton(i, btnCmds, btnSecs, oldButton);
         }

         newJson.put("mediaplayer_button_cmd", TextUtils.join(",", btnCmds));
         // TextUtils.join calls toString on each Integer, giving back the comma form that
         // getIntArray parses.
         newJson.put("mediaplayer_button_sec", TextUtils.join(",", btnSecs));
         ArrayList oldPlaylist = this.getStringList("playlist");
         // After clearCache, each old playlist entry is appended to the store's current playlist
         // with a null object beside it, under PlaybackHelper.LOCK. The store is saved once after
         // all entries are added.
         if (oldPlaylist.size() > 0) {
            List playlists = TaskMediaPlayer.playlists;
            PlaylistController playlistStore = PlaybackHelper.getPlaylistStore();
            playlistStore.clearCache();
            Iterator oldPlaylistIterator2 = oldPlaylist.iterator();

            while(oldPlaylistIterator2.hasNext()) {
               String item = (String)oldPlaylistIterator2.next();
               Check.requireNotNull(item, "element");
               synchronized(PlaybackHelper.LOCK) {
                   PlaylistInfo playlist = playlistStore.getPlaylist();
                   playlist.getList().add(item);
                   playlist.getObjects().add(null);
               }
            }

            playlistStore.saveState();
         }

          // The old rows run from M4 to P4, matching the key order putButtonSettings fills, and a
          // row whose _ENABLE is missing takes the fallback in the same position.
          String[] skipPlusOldKeys = new String[]{"SKIP_DEFAULT_M4", "SKIP_DEFAULT_M3", "SKIP_DEFAULT_M2", "SKIP_DEFAULT_M1", "SKIP_DEFAULT_P1", "SKIP_DEFAULT_P2", "SKIP_DEFAULT_P3", "SKIP_DEFAULT_P4"};
          int[] skipPlusOldDefaults = new int[]{-300, -60, -15, -5, 5, 15, 60, 300};
          String skipPlusString = this.joinEnabledValues(skipPlusOldKeys, skipPlusOldDefaults);
          newJson.put("skip_list", skipPlusString);

          String[] customSkipKeys = new String[]{"SKIP_CUSTOM_M4", "SKIP_CUSTOM_M3", "SKIP_CUSTOM_M2", "SKIP_CUSTOM_M1", "SKIP_CUSTOM_P1", "SKIP_CUSTOM_P2", "SKIP_CUSTOM_P3", "SKIP_CUSTOM_P4"};
          int[] customSkipDefaults = new int[]{-300, -60, -15, -5, 5, 15, 60, 300};
          String customSkipString = this.joinEnabledValues(customSkipKeys, customSkipDefaults);
          newJson.put("skip_list2", customSkipString);

          // The old SKIP_CUSTOM_ENABLE flag becomes add_skip_button.
          newJson.put("add_skip_button", this.getBoolean("SKIP_CUSTOM_ENABLE"));
          newJson.put("use_silent_search", this.getBoolean("use_silent_search"));
          newJson.put("silent_threshold", this.getFloat("silent_threshold"));
          newJson.put("silent_duration", this.getFloat("silent_duration"));
          newJson.put("use_silent_skip", this.getBoolean("use_silent_skip"));
          newJson.put("silent_skip_threshold", this.getFloat("silent_skip_threshold"));
          newJson.put("use_auto_add_in_folders", this.getBoolean("use_auto_add_in_folders"));

          ArrayList oldFavorites = this.getStringList("favorite");
          // The favorites store is cleared, then each old entry is passed to moveFavoriteToEnd in
          // order, cloud entries as their DriveFile local path, and the store is saved once.
          if (oldFavorites.size() > 0) {
            ComponentDelegate favorites = FavoritesRoot.favoriteStore;
              ComponentDelegate favoritesStore = favorites;
              favoritesStore.clearFavorites();

            Iterator oldFavoritesIterator = oldFavorites.iterator();

            while(oldFavoritesIterator.hasNext()) {
               String oldFavorite = (String)oldFavoritesIterator.next();
               Intent intent = DriveFile.pendingRecoveryIntent;
               if (CloudHelper.isCloudPath(oldFavorite)) {
                  favoritesStore.moveFavoriteToEnd(new DriveFile(oldFavorite).buildLocalPath());
               } else {
                  favoritesStore.moveFavoriteToEnd(oldFavorite);
               }
            }

            favoritesStore.saveFavorites();
         }
      } catch (JSONException e) {
         // whatever was migrated before the error is kept
      }

      json = newJson;
   }

}
