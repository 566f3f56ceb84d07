/*
 * Collects unrelated static helpers plus a small instance surface for subclasses. One group writes
 * length-prefixed fields into a Parcel: N writes a field header with a zero size slot and returns
 * the payload start, a typed writer appends the value, and Q goes back to fill in the payload
 * length, so every N must be followed by exactly one Q with the same position. Other groups round
 * integer division and base-2 logarithms, escape bytes as C-style text, check permissions together
 * with app ops, read SharedPreferences into a Bundle, query content URIs, and build MediaItem
 * subclasses from path prefixes. MediaItem's static item list, completed map, worker thread and
 * weak context and activity references are shared state changed by A, B and y and read by n. The
 * date helpers i and C feed m, which pulls a timestamp out of a file name.
 */
package com.google.android.gms.internal.auth;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.AppOpsManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Logger;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.EnqueueRunnable;

import com.google.android.gms.internal.ads.L7;
import com.google.android.gms.internal.ads.jw;
import com.google.android.gms.internal.ads.kw;
import com.google.android.gms.internal.ads.lw;
import com.google.common.base.Splitter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.collections.CollectionUtils;
import app.explorer.CloudHelper;
import app.explorer.DriveFile;
import app.explorer.FavoritesRoot;
import app.explorer.MediaItem;
import app.explorer.RecentFolder;
import app.explorer.MediaStoreItem;
import app.explorer.RootFolder;
import app.explorer.SafDocumentFile;
import app.explorer.SmbEntry;
import flags.FlagRegistry;
import x1.AdLog;
import reporting.AdServices;
import runnables.IndexedRunnable;
import kotlin.ExceptionsKt;
import sink.ByteSink;
import text.StringExtensions;
import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.appcompat.widget.TooltipCompat;

import jp.gr.java_conf.dbit.struct.SmbParam;
import jp.gr.java_conf.dbit.struct.SmbParamCompanion;
import jp.gr.java_conf.dbit.struct.StorageLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds shared static helpers and is the base for subclasses that supply h and u. The methods b
 * and c do nothing.
 */
public abstract class m_2 {
   public static volatile Object a;

   /**
    * Unlike T, which packs the size into the upper 16 bits, N fills those bits with ones and
    * reserves a separate int, written as 0, for the size. The returned position is where the
    * payload starts and must later be passed to Q.
    */
   public static int N(Parcel parcel, int id) {
      parcel.writeInt(id | 0xffff0000);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   /**
    * Writes the int most significant byte first, so 0x0A0B0C0D goes out as 0A, 0B, 0C, 0D. The
    * byte cast keeps only the low eight bits of each shifted value.
    */
   public static void D(int value, ByteSink sink) {
      sink.writeByte((byte)(value >>> 24));
      sink.writeByte((byte)(value >>> 16));
      sink.writeByte((byte)(value >>> 8));
      sink.writeByte((byte)value);
   }

   /**
    * Returns 0 when both the runtime permission and its app op allow access, -1 when the
    * permission itself is denied or no package can be found for the uid, and -2 when the
    * permission is granted but the app op mode is anything other than 0 (allowed). Permissions
    * that have no app op skip the second check.
    */
   public static int e(Context context, String permission) {
      int pid = Process.myPid();
      int uid = Process.myUid();
      String packageName = context.getPackageName();
      if (context.checkPermission(permission, pid, uid) == -1) {
         return -1;
      } else {
         String op = AppOpsManagerCompat.permissionToOp(permission);
         if (op != null) {
            // A context without a package name falls back to the first package the package manager
            // lists for this uid.
            if (packageName == null) {
               String[] packages = context.getPackageManager().getPackagesForUid(uid);
               if (packages == null || packages.length <= 0) {
                  return -1;
               }

               packageName = packages[0];
            }

            int mode;
            // uid came from Process.myUid(), so only the package comparison decides the branch; it
            // fails when the package name was taken from the uid lookup above.
            if (Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
               // From API 29 the op is checked rather than noted, first for the Binder calling uid
               // and then, if that is allowed, for this uid under the context's op package name;
               // the final mode must be 0.
               if (Build.VERSION.SDK_INT >= 29) {
                  AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                  mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                  if (mode == 0) {
                     mode = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                  }
               } else {
                  // Older releases, and the case where the package differs, record the op through
                  // noteProxyOpNoThrow instead.
                  mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
               }
            } else {
               mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }

            if (mode != 0) {
               return -2;
            }
         }

         return 0;
      }
   }

   /**
    * Runtime exceptions from close propagate, while checked ones are dropped, so it can be called
    * from a finally block without a checked throws clause. A null cursor is ignored.
    */
   public static void g(Cursor cursor) {
      if (cursor != null) {
         try {
            cursor.close();
         } catch (RuntimeException e) {
            throw e;
         } catch (Exception e) {
            return;
         }
      }

   }

   /**
    * Closes the resource in the style of try-with-resources: with no pending cause any close
    * failure propagates, while with a pending cause the close failure is attached to it as
    * suppressed and the cause is left for the caller to throw.
    */
   public static final void f(Closeable closeable, Throwable cause) throws IOException {
      if (cause == null) {
         closeable.close();
      } else {
         try {
            closeable.close();
         } catch (Throwable closeError) {
            ExceptionsKt.addSuppressed(cause, closeError);
         }
      }
   }

   /**
    * Queues the item on MediaItem.loadedItems once, ignoring duplicates by equals, and creates the
    * worker thread only on a call that finds none recorded. The thread is created inside
    * itemsLock, so two callers cannot both create one, but started outside it after completedMap
    * is cleared under tagsLock.
    */
   public static void A(MediaItem file) {
	   synchronized (MediaItem.itemsLock) {
		   ArrayList items = MediaItem.loadedItems;
		   if (!items.contains(file)) {
			   items.add(file);
		   }
		   // Once a worker thread has been recorded, later calls only add to the list and leave
		   // completedMap alone.
		   if (MediaItem.workerThread != null) return;
		   MediaItem.workerThread = new Thread(new IndexedRunnable(1));
	   }
	   synchronized (MediaItem.tagsLock) {
		   MediaItem.completedMap.clear();
	   }
	   Thread thread = MediaItem.workerThread;
	   if (thread != null) {
		   thread.start();
	   }
   }

   /**
    * Back-patches the size slot reserved by N: header - 4 is that slot and marker - header is the
    * payload length. With header 100 and the payload ending at 148, it writes 48 at position 96,
    * then restores the position to 148 so later writes append after the payload.
    */
   public static void Q(Parcel parcel, int header) {
      int marker = parcel.dataPosition();
      parcel.setDataPosition(header - 4);
      parcel.writeInt(marker - header);
      parcel.setDataPosition(marker);
   }

   /**
    * Packs the size into the upper 16 bits and the field id into the lower ones; id 3 with size 4
    * gives 0x00040003. The size must fit in 16 bits.
    */
   public static void T(Parcel parcel, int id, int size) {
      parcel.writeInt(id | size << 16);
   }

   /**
    * A null value writes nothing at all, not even a header, so the field is simply absent; the
    * byte array, binder, parcelable, string, string array and string list writers below follow the
    * same rule.
    */
   public static void E(Parcel parcel, int id, Bundle bundle) {
      if (bundle == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeBundle(bundle);
      Q(parcel, header);
   }

   public static void F(Parcel parcel, int id, byte[] bytes) {
      if (bytes == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeByteArray(bytes);
      Q(parcel, header);
   }

   public static void G(Parcel parcel, int id, IBinder binder) {
      if (binder == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeStrongBinder(binder);
      Q(parcel, header);
   }

   /**
    * flags are passed through unchanged to the object's own writeToParcel.
    */
   public static void H(Parcel parcel, int id, Parcelable parcelable, int flags) {
      if (parcelable == null) {
         return;
      }
      int header = N(parcel, id);
      parcelable.writeToParcel(parcel, flags);
      Q(parcel, header);
   }

   public static void I(Parcel parcel, int id, String value) {
      if (value == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeString(value);
      Q(parcel, header);
   }

   public static void J(Parcel parcel, int id, String[] values) {
      if (values == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeStringArray(values);
      Q(parcel, header);
   }

   public static void K(Parcel parcel, int id, List list) {
      if (list == null) {
         return;
      }
      int header = N(parcel, id);
      parcel.writeStringList(list);
      Q(parcel, header);
   }

   /**
    * Writes the element count, then for each element either 0 for null or an int slot followed by
    * the element's bytes. After the loop Q fills in the length of the whole field.
    */
   public static void L(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
      if (parcelables == null) {
         return;
      }
      int header = N(parcel, id);
      int length = parcelables.length;
      parcel.writeInt(length);
      for (int index = 0; index < length; index++) {
         Parcelable parcelable = parcelables[index];
         if (parcelable == null) {
            parcel.writeInt(0);
         } else {
            // each element is written behind a presence flag and its size
            int sizePosition = parcel.dataPosition();
            parcel.writeInt(1);
            int start = parcel.dataPosition();
            parcelable.writeToParcel(parcel, flags);
            int end = parcel.dataPosition();
            // Seeks back to the slot, replaces the 1 with end - start, the element's byte length,
            // then returns to the end so the next element follows directly.
            parcel.setDataPosition(sizePosition);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
         }
      }
      Q(parcel, header);
   }

   /**
    * Same layout as L but takes a List and always writes elements with flags 0; every non-null
    * element must be a Parcelable or the cast throws ClassCastException.
    */
   public static void M(Parcel parcel, int id, List list) {
      if (list == null) {
         return;
      }
      int header = N(parcel, id);
      int size = list.size();
      parcel.writeInt(size);
      for (int index = 0; index < size; index++) {
         Parcelable parcelable = (Parcelable) list.get(index);
         if (parcelable == null) {
            parcel.writeInt(0);
         } else {
            int sizePosition = parcel.dataPosition();
            parcel.writeInt(1);
            int start = parcel.dataPosition();
            parcelable.writeToParcel(parcel, 0);
            int end = parcel.dataPosition();
            parcel.setDataPosition(sizePosition);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
         }
      }
      Q(parcel, header);
   }

   /**
    * Divides with the chosen rounding: Java's / truncates toward zero, and the remainder and the
    * sign of the exact quotient decide whether to step one further from zero. A null mode throws
    * NullPointerException at the getClass call before any arithmetic, and a zero divisor throws
    * ArithmeticException.
    */
   public static int j(int dividend, int divisor, RoundingMode mode) {
      mode.getClass();
      if (divisor == 0) {
         throw new ArithmeticException("/ by zero");
      } else {
         int quotient = dividend / divisor;
         int remainder = dividend - divisor * quotient;
         if (remainder == 0) {
            return quotient;
         } else {
            // +1 if the exact quotient is positive, -1 if negative
            int signum = (dividend ^ divisor) >> 31 | 1;
            switch (mode) {
               // Exact divisions already returned above, so UNNECESSARY always throws here.
               case UNNECESSARY:
                  if (remainder != 0) {
                     throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                  }
               case DOWN:
                  return quotient;
               // FLOOR steps down only for negative quotients: -7 / 2 truncates to -3, signum is
               // -1, giving -4, while 7 / 2 stays 3.
               case FLOOR:
                  if (signum < 0) {
                     return quotient + signum;
                  }

                  return quotient;
               case UP:
                  return quotient + signum;
               // CEILING steps up only for positive quotients: 7 / 2 gives 4, while -7 / 2 stays
               // -3.
               case CEILING:
                  if (signum > 0) {
                     return quotient + signum;
                  }

                  return quotient;
               case HALF_DOWN:
               case HALF_UP:
               case HALF_EVEN:
                  // cmpHalf compares the remainder with the distance to the next multiple:
                  // negative means below half, zero an exact tie, positive above half. For 7 / 2
                  // the remainder 1 ties, so HALF_UP gives 4, HALF_DOWN 3, and HALF_EVEN 4 because
                  // the truncated 3 is odd.
                  int absRemainder = Math.abs(remainder);
                  int cmpHalf = absRemainder - (Math.abs(divisor) - absRemainder);
                  if (cmpHalf != 0) {
                     if (cmpHalf > 0) {
                        return quotient + signum;
                     }
                  } else if (mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN & (quotient & 1) != 0)) {
                     return quotient + signum;
                  }

                  return quotient;
               default:
                  throw new AssertionError();
            }
         }
      }
   }

   /**
    * Deletes OfflineUpload.db when the L5 flag is on and a context is given, then calls d on the
    * kw storage with false and then true, calls g on the lw storage, and removes each paidv2 key
    * whose flag is on. An IOException from these calls is reported under the
    * clearStorageOnIdlessMode label instead of being thrown.
    */
   public static void S(Context context) {
      if (((Boolean)FlagRegistry.instance.flags.get(L7.L5)).booleanValue() && context != null) {
         context.deleteDatabase("OfflineUpload.db");
      }

      try {
         jw storage = kw.f(context);
         lw paidStorage = lw.f(context);
         storage.getClass();
         // Each d call takes the kw.class monitor on its own, so other code locking kw.class can
         // run between the two calls.
         synchronized(kw.class) {
            storage.d(false);
         }

         synchronized(kw.class) {
            storage.d(true);
         }

         paidStorage.g();
         if (((Boolean)FlagRegistry.instance.flags.get(L7.R2)).booleanValue()) {
            paidStorage.f.m("paidv2_publisher_option");
         }

         if (((Boolean)FlagRegistry.instance.flags.get(L7.S2)).booleanValue()) {
            paidStorage.f.m("paidv2_user_option");
         }

      } catch (IOException e) {
         AdServices.instance.errorReporter.report("clearStorageOnIdlessMode", e);
      }
   }

   /**
    * Works only when the runtime object is a WorkManagerImpl; otherwise the cast throws
    * ClassCastException. The request is wrapped in a one-element continuation: if that
    * continuation reports it is already enqueued, only a warning listing its ids is logged,
    * otherwise an EnqueueRunnable is handed to WorkManager's task executor instead of running on
    * the caller's thread.
    */
   public void k(WorkRequest request) {
      List list = Collections.singletonList(request);
      WorkManagerImpl workManager = (WorkManagerImpl)(Object)this;
      if (list.isEmpty()) {
         throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
      } else {
         WorkContinuationImpl continuation = new WorkContinuationImpl(workManager, list);
         if (continuation.isEnqueued()) {
            Logger logger = Logger.get();
            String ids = TextUtils.join(", ", continuation.getIds());
            logger.warning(Logger.tagWithPrefix("WorkContinuationImpl"), "Already enqueued work ids (" + ids + ")");
         } else {
            EnqueueRunnable runnable = new EnqueueRunnable(continuation);
            workManager.getWorkTaskExecutor().executeOnTaskThread(runnable);
         }
      }
   }

   /**
    * Never yields a synchronous result; a subclass that can answer without launching must override
    * it.
    */
   public ActivityResultContract.SynchronousResult o(Context context, Object input) {
      return null;
   }

   public abstract Intent h(Context context, Object input);

   public abstract Object u(Intent intent, int resultCode);

   /**
    * Builds a C-style escaped string: quote, apostrophe and backslash get a backslash, bytes 7 to
    * 13 use their letter escapes, printable ASCII 32 to 126 is copied, and every other byte
    * becomes a three-digit octal escape. The capacity is only a starting size, since escapes make
    * the output longer.
    */
   public static String O(byte[] bytes) {
      StringBuilder builder = new StringBuilder(bytes.length);

      for(int i = 0; i < bytes.length; ++i) {
         int ch = bytes[i];
         String suffix;
         switch (ch) {
            case 34:
               suffix = "\\\"";
               break;
            case 39:
               suffix = "\\'";
               break;
            case 92:
               suffix = "\\\\";
               break;
            default:
               String replacement;
               switch (ch) {
                  case 7:
                     replacement = "\\a";
                     break;
                  case 8:
                     replacement = "\\b";
                     break;
                  case 9:
                     replacement = "\\t";
                     break;
                  case 10:
                     replacement = "\\n";
                     break;
                  case 11:
                     replacement = "\\v";
                     break;
                  case 12:
                     replacement = "\\f";
                     break;
                  case 13:
                     replacement = "\\r";
                     break;
                  default:
                     if (ch >= 32 && ch <= 126) {
                        replacement = String.valueOf((char)ch);
                     } else {
                        // octal escape for non-printable bytes
                        builder.append('\\');
                        // Bytes are signed, so 0xFF arrives as -1; the masks keep only the low
                        // eight bits, giving the digits 3, 7 and 7 for \377, while byte 0 gives
                        // \000.
                        builder.append((char)((ch >>> 6 & 3) + 48));
                        builder.append((char)((ch >>> 3 & 7) + 48));
                        replacement = String.valueOf((char)((ch & 7) + 48));
                     }
               }

               builder.append(replacement);
               continue;
         }

         builder.append(suffix);
      }

      return builder.toString();
   }

   public void b() {
   }

   public void c() {
   }

   /**
    * Returns the base-2 logarithm of a positive int rounded by mode; zero or a negative value
    * throws IllegalArgumentException naming the value. DOWN and FLOOR use the index of the highest
    * set bit: 10 has 28 leading zeros, giving 3.
    */
   public static int t(int value, RoundingMode mode) {
      if (value <= 0) {
         StringBuilder sb = new StringBuilder(27);
         sb.append("x (");
         sb.append(value);
         sb.append(") must be > 0");
         throw new IllegalArgumentException(sb.toString());
      } else {
         switch (mode) {
            case UNNECESSARY:
               // The ternary binds looser than &, so this tests only whether value is a power of
               // two; only then may UNNECESSARY fall through to the floor result, for example 8
               // gives 3.
               if (((value - 1 & value) == 0 ? 1 : 0 & (value > 0 ? 1 : 0)) != 0) {
            	   break;
               }

               throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
            case DOWN:
            case FLOOR:
            	break;
            case UP:
            case CEILING:
            	// Ceiling uses the bit length of value - 1: 9 gives 32 - 28 = 4, an exact 8 gives
            	// 32 - 29 = 3, and 1 gives 32 - 32 = 0.
            	return 32 - Integer.numberOfLeadingZeros(value - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
            	// Starts from the floor log and adds 1 only when value is larger than the constant
            	// shifted right by x. Both sides lie below 2^31, so their difference is negative,
            	// and its sign bit taken by >>> 31 is 1, exactly in that case.
            	int x = Integer.numberOfLeadingZeros(value);
            	return 31 - x + ((-1257966797 >>> x) - value >>> 31);
            default:
               throw new AssertionError();
         }

         int n = Integer.numberOfLeadingZeros(value);
         return 31 - n;
      }
   }

   /**
    * Replaces the stored context reference on every call but the activity reference only for a
    * non-null activity, so passing null keeps the previous activity. registerForActivityResult
    * must run before the activity reaches STARTED, or androidx throws IllegalStateException; the
    * callback registered here does nothing with any result.
    */
   public static void y(FragmentActivity activity, Context context) {
      MediaItem.contextRef = new WeakReference<>(context);
      if (activity != null) {
    	  MediaItem.activityRef = new WeakReference<>(activity);
    	  ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
    	  activity.registerForActivityResult(contract, result -> {
    	  });
      }
   }

   /**
    * Treats the EditText as accepting input whenever its input type is not 0, the value of
    * InputType.TYPE_NULL.
    */
   public static boolean p(EditText text) {
      return text.getInputType() != 0;
   }

   /**
    * Returns true if at least one WebView feature whose public name equals name is supported,
    * either by the framework or by the loaded WebView. A name with no matching feature throws
    * RuntimeException rather than returning false.
    */
   public static boolean q(String name) {
      // triggers initialization of FeatureRegistry
      ApiFeature.O registryInit = WebViewFeatureInternal.GET_WEB_VIEW_CLIENT;
      Iterator iterator;
      if (ApiFeature.values().isEmpty()) {
         iterator = Collections.emptySet().iterator();
      } else {
         iterator = ApiFeature.values().iterator();
      }

      HashSet matches = new HashSet();

      while(iterator.hasNext()) {
         ConditionallySupportedFeature feature = (ConditionallySupportedFeature)iterator.next();
         // The match is exact and case-sensitive, and several internal features may share one
         // public name, so all matches are collected in a set.
         if (feature.getPublicFeatureName().equals(name)) {
            matches.add(feature);
         }
      }

      if (matches.isEmpty()) {
         throw new RuntimeException("Unknown feature ".concat(name));
      } else {
         iterator = matches.iterator();
         ApiFeature webFeature;

         do {
            if (!iterator.hasNext()) {
               return false;
            }
            webFeature = (ApiFeature)iterator.next();
         } while(!webFeature.isSupportedByFramework() && !webFeature.isSupportedByWebView());

         return true;
      }
   }

   /**
    * Builds a Bundle from a JSON array of entries, each with a bundle key "bk", a storage key "sk"
    * and a "type". A null, empty or unparsable string returns the shared Bundle.EMPTY; otherwise a
    * new Bundle is returned, possibly empty. Entries missing either key, or with an unknown type,
    * are skipped.
    */
   public static Bundle P(Context context, String preferenceString) {
	   JSONArray array = null;
	   if (!TextUtils.isEmpty(preferenceString)) {
		   try {
			   array = new JSONArray(preferenceString);
		   }
		   catch(JSONException e) {
			   // A parse failure is logged and then handled like an empty string.
			   AdLog.e("JSON parsing error", e);
		   }
	   }
	   if(array == null) {
		   return Bundle.EMPTY;
	   }
	   Bundle bundle = new Bundle();
	   int i;
	   for (i = 0; i < array.length(); ++i) {
		   JSONObject item = array.optJSONObject(i);
		   String bundleKey = item.optString("bk");
		   String storageKey = item.optString("sk");
		   int type = item.optInt("type", -1);
		   // Shifts the known types up by one and maps everything else, including a missing type,
		   // to 0, so that the decrement below turns unknown types into -1.
		   switch(type) {
			   case 0: {
				   type = 1;
				   break;
			   }
			   case 1: {
				   type = 2;
				   break;
			   }
			   case 2: {
				   type = 3;
				   break;
			   }
			   default: {
				   type = 0;
			   }
		   }
		   // after this, 0 = string, 1 = number, 2 = boolean, -1 = unknown
		   --type;
		   if(TextUtils.isEmpty(bundleKey) || TextUtils.isEmpty(storageKey) || type == -1) {
			   continue;
		   }
		   // A storage key of one part reads the app's default preferences, while two parts name a
		   // preferences file and a key: "settings/theme" reads key theme from file settings
		   // opened in private mode. Three or more parts leave value null, so the entry is
		   // skipped.
		   List parts = Splitter.on('/').splitToList(storageKey);
		   Object value = null;
		   if(parts.size() <= 2 && !parts.isEmpty()) {
			   SharedPreferences prefs = null;
			   String key = null;
			   if(parts.size() == 1) {
                    key = (String)parts.get(0);
   		            prefs = PreferenceManager.getDefaultSharedPreferences(context);
			   }
			   else {
				   key = (String)parts.get(1);
				   prefs = context.getSharedPreferences((String)parts.get(0), 0);
			   }
               value = prefs.getAll().get(key);
		   }
		   // A stored value whose type does not match the declared type is dropped silently; a
		   // number entry accepts Integer, Long or Float, each kept under its own Bundle type.
		   if(value != null) {
			   switch(type) {
				   case 0: {
					   if(value instanceof String) {
						   bundle.putString(bundleKey, ((String)value));
					   }
					   break;
				   }
				   case 1: {
					   if(value instanceof Integer) {
						   bundle.putInt(bundleKey, ((int)(Integer)value));
					   }
                       else if(value instanceof Long) {
						   bundle.putLong(bundleKey, ((long)(Long)value));
					   }
					   else if(value instanceof Float) {
						   bundle.putFloat(bundleKey, ((float)(Float)value));
					   }
					   break;
				   }
				   case 2: {
					   if(value instanceof Boolean) {
						   bundle.putBoolean(bundleKey, ((boolean)(Boolean)value));
					   }
				   }
			   }
		   }
	   }
	   return bundle;
	}

   /**
    * Reads one column of the first row as a string. It returns null for no rows, a null column or
    * any exception; a null cursor from the resolver also ends in the catch branch, and g closes
    * the cursor in every case.
    */
   public static String w(Context context, Uri uri, String column) {
      ContentResolver resolver = context.getContentResolver();
      Cursor cursor = null;

      try {
         cursor = resolver.query(uri, new String[]{column}, (String)null, (String[])null, (String)null);
         if (cursor.moveToFirst() && !cursor.isNull(0)) {
            return cursor.getString(0);
         }

         return null;
      } catch (Exception e) {
         StringBuilder sb = new StringBuilder();
         sb.append("Failed query: ");
         sb.append(e);
         String message = sb.toString();
         Log.w("DocumentFile", message);
         return null;
      } finally {
         g(cursor);
      }
   }

   /**
    * Skips offset bytes, then reads up to maxLength bytes in 1 KiB chunks, or to the end of the
    * stream when maxLength is 0 or negative, and decodes them as UTF-8. For maxLength 1500 the
    * reads ask for 1024 and then 476 bytes, and a read returning -1 ends the loop early. The
    * stream is closed after the loop, and I/O errors are rethrown as RuntimeException.
    */
   public static String R(InputStream input, long offset, int maxLength) {
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try {
         input.skip(offset);
         int remaining;
         if (maxLength <= 0) {
            remaining = Integer.MAX_VALUE;
         } else {
            remaining = maxLength;
         }

         while(remaining > 0) {
            int read = input.read(buffer, 0, Math.min(remaining, buffer.length));
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
            remaining -= read;
         }

         input.close();
      } catch (IOException e) {
         throw new RuntimeException("Failed to read license or metadata text.", e);
      }

      try {
         return output.toString("UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException("Unsupported encoding UTF8. This should always be supported.", e);
      }
   }

   /**
    * Returns true when the query for document_id yields at least one row. It returns false for
    * zero rows, a null cursor or any exception, which is logged under DocumentFile, and the cursor
    * is closed in the finally block in every case.
    */
   public static boolean l(Context context, Uri uri) {
      ContentResolver resolver = context.getContentResolver();
      Cursor cursor = null;
      boolean notFound = false;

      boolean found;
      try {
         Cursor result = resolver.query(uri, new String[]{"document_id"}, (String)null, (String[])null, (String)null);
         cursor = result;
         if (result.getCount() <= 0) {
            return notFound;
         }

         found = true;
      } catch (Exception e) {
         StringBuilder message = new StringBuilder();
         message.append("Failed query: ");
         message.append(e);
         Log.w("DocumentFile", message.toString());
         return false;
      } finally {
         g(cursor);
      }

      return found;
   }

   public static MediaItem v(String path) {
      // the unused static reads below trigger class initialization
      Intent virtualInit = DriveFile.pendingRecoveryIntent;
      MediaItem item;
      if (CloudHelper.isCloudPath(path)) {
         item = new DriveFile(path);
      } else {
         String smbInit = SmbEntry.ROOT_PREFIX;
         boolean isSmb = StringExtensions.startsWith(path, "smb://");
         String name = "";
         if (isSmb) {
            SmbEntry smbFile = new SmbEntry();
            smbFile.rawPath = "";
            smbFile.isDirectory = true;
            smbFile.path3 = path;
            if (StringExtensions.startsWith(path, "smb://")) {
               String rest = path.substring(6);
               List parts = StringExtensions.split(rest, new String[]{"/"});
               // If the split yields nothing, the entry keeps its empty rawPath and stays a
               // directory.
               if (!parts.isEmpty()) {
                  smbFile.label = (String) parts.get(0);
                  ArrayList segments = new ArrayList<>();
                  int size = parts.size();
                  for (int index = 1; index < size; index++) {
                     String part = (String) parts.get(index);
                     if (part.length() != 0) {
                        segments.add(part);
                     }
                  }
                  if (segments.isEmpty()) {
                     String shareName = smbFile.label;
                     if (shareName != null) {
                        name = shareName;
                     }
                  } else {
                     name = (String) CollectionUtils.last(segments);
                  }
                  smbFile.setPath(name);
                  SmbParamCompanion companion = SmbParam.Companion;
                  String host = smbFile.label;
                  companion.getClass();
                  SmbParam param = SmbParamCompanion.loadByLabel(host);
                  // An unknown label still yields an entry, with a default SmbParam and a note
                  // appended to its name.
                  if (param == null) {
                     smbFile.setPath(smbFile.path + " (Access parameter not found)");
                     param = new SmbParam();
                  }
                  smbFile.param = param;
                  // rawPath rebuilds the URL with the stored parameter's address in place of the
                  // label, followed by the remaining segments joined with /.
                  String url = smbFile.rawPath = "smb://" + param.getAddress() + "/" + (
                        CollectionUtils.joinToString(segments, "/", null, null, null, 62));
                  // Only a trailing slash in the input keeps the entry a directory; without one it
                  // is treated as a file.
                  if (path.endsWith("/")) {
                     smbFile.rawPath = androidx.lifecycle.v_2.h(url, "/");
                     smbFile.isDirectory = true;
                  } else {
                     smbFile.isDirectory = false;
                  }
               }
            }
            item = smbFile;
         } else {
            int rootInit = RootFolder.ROOT_INDEX;
            if (StringExtensions.startsWith(path, "root://")) {
               item = new RootFolder();
            } else {
               Object favoritesInit = FavoritesRoot.favoriteStore;
               if (StringExtensions.startsWith(path, "favorite://")) {
                  item = new FavoritesRoot();
               } else {
                  int recentInit = RecentFolder.rootId;
                  if (StringExtensions.startsWith(path, "recent://")) {
                     item = new RecentFolder();
                  } else {
                     String[] contentInit = SafDocumentFile.COLUMNS;
                     if (StringExtensions.startsWith(path, "content://")) {
                        SafDocumentFile contentFile = new SafDocumentFile();
                        item = contentFile;
                        Uri uri = Uri.parse(path);
                        contentFile.loadFromUri(uri);
                     } else {
                        // Any other path is a local file: path2 keeps the full path, and the name
                        // is the storage location's display name when the path equals that
                        // location's path, otherwise the last path component; for
                        // /storage/emulated/0/DCIM/a.jpg that is a.jpg.
                        MediaStoreItem localFile = new MediaStoreItem();
                        item = localFile;
                        localFile.path2 = path;
                        item.path = "";
                        List locationsInit = StorageLocation.locations;
                        StorageLocation location = StorageLocation.findLocation(path);
                        if (location != null) {
                           String label;
                           if (location.getPath().equals(path)) {
                              label = location.displayName;
                           } else {
                              label = new File(path).getName();
                           }
                           item.setPath(label);
                        } else {
                           item.path = new File(path).getName();
                        }
                        // Size starts at 0, and the MIME type is taken from getMimeType only after
                        // the name and path fields are set.
                        localFile.info = null;
                        item.size = 0L;
                        item.mimeType = item.getMimeType();
                     }
                  }
               }
            }
         }
      }
      return item;
   }

   /**
    * Looks up a MIME type by file extension. The suffix from the found index is lowercased with
    * Locale.ROOT, so matching ignores case without locale effects, and its position in
    * MediaItem.extensions selects the entry at the same position in MediaItem.mimeTypes, so the
    * two lists must stay aligned. A null path, no dot or an unknown extension returns null.
    */
   public static String d(String path) {
      if (path == null) {
         return null;
      }
      String ext;
      int idx = StringExtensions.lastIndexOf(".", path, 6);
      if (idx < 0) {
         return null;
      }
      ext = path.substring(idx);
      String extLower = ext.toLowerCase(Locale.ROOT);
      int i = MediaItem.extensions.indexOf(extLower);
      if (i >= 0) {
         return (String) MediaItem.mimeTypes.get(i);
      }
      return null;
   }

   /**
    * Stores the owner as a tag under a fixed resource key, so code that reads that key from this
    * view can find it; a later call replaces the previous owner.
    */
   public static final void x(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
      view.setTag(2131231618, onBackPressedDispatcherOwner);
   }

   /**
    * Below API 26, appcompat's tooltip handler drops any pending tooltip for this view first. Empty
    * text then hides a visible tooltip on this view and removes its long-click and hover listeners.
    */
   public static void z(View view, CharSequence text) {
      // View.setTooltipText exists from API 26, so older releases go through appcompat's helper.
      if (Build.VERSION.SDK_INT >= 26) {
         view.setTooltipText(text);
      } else {
         TooltipCompat.setTooltipText(view, text);
      }

   }

   /**
    * Parses YYMMDD or YYYYMMDD into the epoch millis of local midnight in the default time zone.
    * Two-digit years below 70 become 20xx and others 19xx, so 240315 is 15 March 2024 and 991231
    * is 31 December 1999. Any other length, a non-numeric part or a null string returns -1; the
    * Calendar is lenient by default, so an out-of-range month or day rolls over instead of
    * failing.
    */
   public static long i(String date) {
      long unixTime = -1L;
      try {
          int len = date.length();
          if (len == 6) {
              // YYMMDD
              String yStr = date.substring(0, 2);
              int y = Integer.parseInt(yStr);
              String mStr = date.substring(2, 4);
              int m = Integer.parseInt(mStr);
              String dStr = date.substring(4, 6);
              int d = Integer.parseInt(dStr);
              if (y < 70) y += 2000;
              else y += 1900;
              Calendar cal = Calendar.getInstance();
              // Calendar months are zero-based, hence m - 1. Milliseconds are cleared separately
              // because the six-field set leaves them at the current time's value.
              cal.set(y, m - 1, d, 0, 0, 0);
              cal.set(Calendar.MILLISECOND, 0);
              unixTime = cal.getTimeInMillis();
              return unixTime;
          } else {
              if (len != 8) {
                  return unixTime;
              }
              // YYYYMMDD
              String yStr = date.substring(0, 4);
              int y = Integer.parseInt(yStr);
              String mStr = date.substring(4, 6);
              int m = Integer.parseInt(mStr);
              String dStr = date.substring(6, 8);
              int d = Integer.parseInt(dStr);
              Calendar cal = Calendar.getInstance();
              cal.set(y, m - 1, d, 0, 0, 0);
              cal.set(Calendar.MILLISECOND, 0);
              unixTime = cal.getTimeInMillis();
              return unixTime;
          }
      } catch (Exception e) {
          return -1L;
      }
   }

    /**
     * Converts HHmm or HHmmss into milliseconds since midnight; longer strings use only their
     * first six characters, while lengths under 4 or exactly 5 return -1. 1230 gives (12*3600 +
     * 30*60) * 1000 = 45,000,000 and 235959 gives 86,399,000. Hours from 24 up, minutes or seconds
     * from 60 up, non-digits and null also give -1.
     */
    public static long C(String time) {
        long timeMillis = -1L;
        try {
            // HHmm or HHmmss
            int len = time.length();
            if ((len != 4) && (len < 6)) {
                return timeMillis;
            }

            String hh = time.substring(0, 2);
            int hour = Integer.parseInt(hh);
            String mm = time.substring(2, 4);
            int minute = Integer.parseInt(mm);
            int second = 0;
            if (len >= 6) {
                String ss = time.substring(4, 6);
                second = Integer.parseInt(ss);
            }

            if ((hour >= 24) || (minute >= 60) || (second >= 60)) {
                return timeMillis;
            } else {
                // The largest accepted result, 86,399,000, fits in an int, so the product cannot
                // overflow before it widens to long.
                timeMillis = ((hour * 3600) + (minute * 60) + second) * 1000;
            }

            return timeMillis;
        } catch (Exception e) {
            return timeMillis;
        }
    }

    /**
     * Extracts a timestamp from a file name, or -1 if none is found. The name is cut at the dot
     * position returned by indexOf unless that is position 0, every run of non-digits becomes a
     * space, and the trimmed result is split into digit tokens.
     */
    public static long m(String filename) {
        long timestamp = -1L;
        String input = filename;

        try {
            // 拡張子除去
            int dotIdx = StringExtensions.indexOf(filename, ".", 0, false, 6);
            if (dotIdx > 0) {
                // Remove extension
                input = filename.substring(0, dotIdx);
            }

            // 非数値文字列を空白に置き換え
            String pattern_1 = "[^0-9]+";
            Pattern nonNumPattern = Pattern.compile(pattern_1);
            Matcher nonNumMatcher = nonNumPattern.matcher(input);
            String spaceExpr = " ";
            String digits = nonNumMatcher.replaceAll(spaceExpr);
            ArrayList<String> parts = new ArrayList<>();

            // trim whitespace
            int startIdx = 0;
            boolean startAtWhiteSpace = false;
            int len = digits.length() - 1;
            // Trims characters up to ' ' from both ends: the first phase moves startIdx forward
            // past blanks, and once a non-blank is found the same loop moves len back from the
            // end. An all-blank string leaves startIdx past len, which gives an empty substring.
            while (startIdx <= len) {
                char ch = digits.charAt(startAtWhiteSpace ? len : startIdx);
                boolean isSpace = ch <= ' ';
                if (!startAtWhiteSpace) {
                    if (!isSpace) {
                        startAtWhiteSpace = true;
                        continue;
                    }
                    startIdx += 1;
                    continue;
                }
                if (!isSpace) {
                    break;
                }
                len -= 1;
            }

            // 文字列を空白区切りに変換
            String subString = digits.subSequence(startIdx, len + 1).toString();
            String[] delimiter = new String[] { spaceExpr };
            String[] split = (String[]) StringExtensions.split(subString, delimiter).toArray(new String[0]);
            Collections.addAll(parts, Arrays.copyOf(split, split.length));

            if (parts.isEmpty()) {
                return timestamp;
            }

            int echoLimit = 14; // YYYYMMDDHHMMSS
            int dateLen = 8;
            int timeLen = 6;
            String datePart = "";
            String timePart = "";

            // Search a single token 'YYYYMMDDHHMMSS' or 'YYMMDDHHMMSS'
            int size = parts.size();
            // First pass: a token of length 10, 12 or at least 14 is split into date and time,
            // taking eight date digits when it starts with 19 or 20 and six otherwise.
            // 20240315123045 gives 20240315 and 123045, and 2403151230 gives 240315 and 1230.
            // datePart and timePart keep their last values across tokens and start empty, so i
            // returns -1 until such a token is seen.
            for (int index = 0; index < size; index += 1) {
                String str = parts.get(index);
                int strLen = str.length();
                if ((strLen == 10) || (strLen == 12) || (strLen >= echoLimit)) {
                    if ((StringExtensions.indexOf(str, "19", 0, false, 6) == 0) ||
                            (StringExtensions.indexOf(str, "20", 0, false, 6) == 0)) {
                        // YYYYMMDD HHMMSS
                        datePart = str.substring(0, dateLen);
                        timePart = str.substring(8);
                    } else {
                        // YYMMDD HHMMSS
                        datePart = str.substring(0, timeLen);
                        timePart = str.substring(6);
                    }
                }

                long unixTime = i(datePart);
                // A date whose local midnight falls before the epoch yields a negative value and
                // counts as no match here.
                if (unixTime >= 0L) {
                    long timeOfDay = C(timePart);
                    if (timeOfDay >= 0L) {
                        // Add time to unix time
                        return unixTime + timeOfDay;
                    }
                }
            }

            // Check date and time parts separately
            int lenX = parts.size() - 1;
            // Second pass: adjacent tokens where a 6- or 8-digit date is followed by a 4- or
            // 6-digit time. IMG_20240315_123045.jpg yields the tokens 20240315 and 123045, which
            // the first pass skips because neither has a qualifying length; here they give local
            // midnight of 15 March 2024 plus 45,045,000 ms.
            for (int index = 0; index < lenX; index += 1) {
                String part1 = parts.get(index);
                String part2 = parts.get(index + 1);
                int len1 = part1.length();
                int len2 = part2.length();
                if (len1 == timeLen && len2 == 4 || len1 == timeLen && len2 == timeLen
                        || len1 == dateLen && len2 == 4 || len1 == dateLen && len2 == timeLen) {
                    long unixTime = i(part1);
                    if (unixTime >= 0L) {
                        long timeOfDay = C(part2);
                        if (timeOfDay >= 0L) {
                            // Add date and time
                            return unixTime + timeOfDay;
                        }
                    }
                }
            }

            return timestamp;
        } catch (Exception e) {
            // Any exception also yields -1.
            return timestamp;
        }
    }

   /**
    * Clears the queued items and the completed map, each under its own lock, but leaves
    * MediaItem.workerThread set, so a later A call queues its item without creating or starting
    * another thread.
    */
   public static void B() {
	   synchronized (MediaItem.itemsLock) {
		   MediaItem.loadedItems.clear();
	   }
	   synchronized (MediaItem.tagsLock) {
		   MediaItem.completedMap.clear();
	   }
   }

   public static void r(String text) {
   }

   public static void s(String text) {
   }

   /**
    * Returns the context saved by y, or null if y was never called or the context has been garbage
    * collected.
    */
   public static Context n() {
	   Reference ref = MediaItem.contextRef;
	   return ref != null ? (Context) ref.get() : null;
   }
}
