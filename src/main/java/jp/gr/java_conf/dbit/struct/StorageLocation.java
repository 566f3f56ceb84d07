/*
 * Models the device's storage volumes for the app. Each StorageLocation pairs a volume's uuid with
 * its directory, display name, MediaStore volume tag and any access URI the user granted. list
 * scans the StorageManager volumes, attaches URIs saved in the "storage" preferences and publishes
 * the result in the static locations list. findLocation then searches that list to map a file path
 * to its volume. On older releases requestAccessIntent builds the request for a removable volume,
 * and saveAccessUri stores the granted URI under the key that list reads back.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 1つの保存場所を表すデータクラス
 */
public final class StorageLocation {

	/**
	 * Starts empty and is replaced by each list call, so findLocation returns null for every path
	 * until list has run.
	 */
	public static List<StorageLocation> locations = new ArrayList<>();

   public final File dir;
   public final String displayName;
   /**
    * The only mutable field; saveAccessUri sets it, and list fills it from preferences.
    */
   public String accessUri;
   /**
    * Never null: both constructors store "internal" when given null, which is how the primary
    * volume is marked.
    */
   public final String volumeUuid;
   /**
    * Null when the three-argument constructor is used.
    */
   public final String storageTag;

   public StorageLocation(String volumeUuid, File dir, String name, String storageTag) {
      super();
      this.dir = dir;
      this.displayName = name;
      this.accessUri = null;
      if (volumeUuid == null) {
         volumeUuid = "internal";
      }

      this.volumeUuid = volumeUuid;
		this.storageTag = storageTag;
   }

	/**
	 * The argument order differs from the other constructor: directory first, then uuid; no
	 * storage tag is set.
	 */
	public StorageLocation(File dir, String volumeUuid, String name) {
		  super();
		  this.dir = dir;
		  this.displayName = name;
		  this.accessUri = null;
		  if (volumeUuid == null) {
			  volumeUuid = "internal";
		  }

		  this.volumeUuid = volumeUuid;
		  this.storageTag = null;
	  }

   /**
    * Prefers the directory's absolute path, then the access URI, then the uuid; for example, a
    * volume with no directory and no URI returns its uuid as the path.
    */
   public final String getPath() {
      String path;
      if (this.dir != null) {
         path = this.dir.getAbsolutePath();
         if (path != null) {
            return path;
         }
      }

      path = this.accessUri;
      if (path == null) {
         path = this.volumeUuid;
         if (path == null) {
            path = "internal";
         }
      }

      return path;
   }

   public final boolean isInternal() {
      return kotlin.jvm.internal.Intrinsics.areEqual(this.volumeUuid, "internal");
   }

   public final Intent requestAccessIntent(Context ctx) {
      // Returns null on API 29 and up, for the internal volume, when a URI is already saved, or
      // when no volume's uuid matches.
      if (Build.VERSION.SDK_INT >= 29) {
         return null;
      } else if (this.isInternal()) {
         return null;
      } else if (this.accessUri != null) {
         return null;
      } else {
         Object service = ctx.getSystemService("storage");
         if (service == null) {
            return null;
         } else {
            StorageManager sm = (StorageManager)service;
            List<StorageVolume> volumes = sm.getStorageVolumes();

            for (StorageVolume sv : volumes) {
               String target = sv.getUuid();
               if (kotlin.jvm.internal.Intrinsics.areEqual(this.volumeUuid, target)) {
                  // A null directory asks for access to the whole volume rather than one folder.
                  return sv.createAccessIntent((String)null);
               }
            }

            return null;
         }
      }
   }

   public final void persistUri(Context ctx, Uri uri, String keyName) {
      String uuid = this.volumeUuid;
      if (uuid == null) {
         uuid = "internal";
      }

      // Mode 0 is private mode, and "storage" is the same preferences file that list reads.
      SharedPreferences prefs = ctx.getSharedPreferences("storage", 0);
      SharedPreferences.Editor editor;
      if (prefs != null) {
         editor = prefs.edit();
      } else {
         editor = null;
      }

      if (editor != null) {
         // Stored as "STORAGE:" + uuid + ":" + keyName, a different key from the one list reads,
         // so these values do not become accessUri.
         editor.putString("STORAGE:" + uuid + ":" + keyName, uri.toString());
         editor.apply();
      }
   }

   public final void saveAccessUri(Context ctx, Uri uri) {
      // Updates this object at once and persists the URI under "STORAGE:" + uuid, the key list
      // reads back into accessUri; apply writes asynchronously.
      this.accessUri = uri.toString();
      String uuid = this.volumeUuid;
      if (uuid == null) {
         uuid = "internal";
      }

      SharedPreferences prefs = ctx.getSharedPreferences("storage", 0);
      SharedPreferences.Editor editor;
      if (prefs != null) {
         editor = prefs.edit();
      } else {
         editor = null;
      }

      if (editor != null) {
         editor.putString("STORAGE:" + uuid, uri.toString());
         editor.apply();
      }

   }

	/**
	 * Lists the device's storage volumes, the primary (internal) one first, each with the access
	 * URI saved for it, and keeps the result in locations.
	 */
	/** The same list, under the name the storage move screen asks for it. */
	public static List<StorageLocation> getStorageLocations(Context ctx) {
		return list(ctx);
	}

	public static List<StorageLocation> list(Context ctx) {
		List<StorageLocation> found = new ArrayList<>();
		SharedPreferences prefs = ctx.getSharedPreferences("storage", 0);
		StorageManager sm = (StorageManager) ctx.getSystemService("storage");
		// Without a StorageManager the loop is skipped and only the fallback entry below is
		// returned.
		List<StorageVolume> volumes = sm != null ? sm.getStorageVolumes() : new ArrayList<>();
		for (StorageVolume sv : volumes) {
			File dir = Build.VERSION.SDK_INT >= 30 ? sv.getDirectory() : null;
			// Below API 30 only the primary volume gets a directory. Other volumes keep a null
			// dir, so getPath falls back to the URI or uuid and findLocation never matches them.
			if (sv.isPrimary() && dir == null) {
				dir = android.os.Environment.getExternalStorageDirectory();
			}
			// The tag is the volume's MediaStore name ("external_primary", or the lower-case uuid), which
			// the MediaStore queries match volume_name against.
			String tag = Build.VERSION.SDK_INT >= 30 ? sv.getMediaStoreVolumeName()
					: sv.isPrimary() ? "external_primary" : String.valueOf(sv.getUuid()).toLowerCase(java.util.Locale.ROOT);
			// The primary volume passes a null uuid, which the constructor turns into "internal".
			StorageLocation location = new StorageLocation(sv.isPrimary() ? null : sv.getUuid(), dir, sv.getDescription(ctx), tag);
			location.accessUri = prefs.getString("STORAGE:" + location.volumeUuid, null);
			// The primary volume is inserted at the front and others are appended: volumes
			// reported as SD card, primary, USB end up as primary, SD card, USB.
			found.add(sv.isPrimary() ? 0 : found.size(), location);
		}
		// Guarantees a non-empty result: one internal entry on the external storage directory.
		if (found.isEmpty()) {
			found.add(new StorageLocation(null, android.os.Environment.getExternalStorageDirectory(), "Internal storage", "external_primary"));
		}
		locations = found;
		return found;
	}

	/**
	 * The known location (from locations) whose directory holds path, or null. For example
	 * "/storage/emulated/0/Music/a.mp3" gives the location of "/storage/emulated/0".
	 */
	public static StorageLocation findLocation(String path) {
		if (path == null) {
			return null;
		}
		// The first matching location in list order wins. A match needs the exact root or the root
		// followed by a slash, so "/storage/emulated/01" does not match the root
		// "/storage/emulated/0".
		for (StorageLocation location : locations) {
			String root = location.dir != null ? location.dir.getAbsolutePath() : null;
			// Case is ignored: MediaStoreHelper looks up lower-cased paths.
			if (root != null && (path.equalsIgnoreCase(root) || path.regionMatches(true, 0, root + "/", 0, root.length() + 1))) {
				return location;
			}
		}
		return null;
	}
}
