/*
 * Rebuilds the home-screen widget from playback state, turns many public key classes into an
 * EncodedKeyInfo, finds a shared background thread's class loader, blocks on a task until it
 * settles, backs up and restores the history database file, and decodes a tag-based binary wire
 * format. The decoders take a start position, return the position after what they read, and pass
 * values back through DecodeState, so calls chain on the returned position. Every access to
 * HistoryDatabase.instance holds the PlaybackHelper.INSTANCE lock. Backup and restore close the
 * live database before touching its file and reopen it afterwards.
 */
package app.widget.util;

import app.playlist.AuthException;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.fragment.app.FragmentActivity;

import jp.gr.java_conf.dbit.radioplayer.R;

import api.ClientCallbacks;
import api.ClientFailureHandler;
import api.ClientHandle;

import app.player2.AppState;

import arrayutil.ByteArrays;

import ads.AdsInitializer;

import asn1.BitStringData;
import asn1.ButtonClickListener2;
import asn1.MediaItem;

import base.HelperContract;

import bigints.WordArrays;

import app.core.DispatchHolder;

import checks.Check;

import client.DialogButtonListener;
import client.GestureSettingBinding;

import collect.ListFactory;

import com.google.android.gms.internal.auth.H;
import com.google.android.gms.internal.auth.M_2;
import com.google.android.gms.internal.auth.N_2;
import com.google.android.gms.internal.auth.Q_2;
import com.google.android.gms.internal.auth.e0_2;
import com.google.android.gms.internal.auth.l0_2;
import com.google.android.gms.internal.auth.o0_2;

import compositeids.CompositeKeyIds;

import coroutine.ContextElement;
import coroutine.ContextKey;
import coroutine.ElementContext;
import coroutine.EmptyElementContext;

import decode.DecodeState;

import history.HistoryDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.struct.WidgetInfo;
import jp.gr.java_conf.dbit.widget.WidgetSmall;

import keyinfo.AlgorithmInfo;
import keyinfo.EncodedKeyInfo;

import keyoids.PairKeyIds;

import keyparams.PublicKeyData;

import keyregistry.AlgorithmRegistry;

import keyspecs.DigestKeyParams;
import keyspecs.DrivePaths;
import keyspecs.PairKeyExtParams;
import keyspecs.PairKeyParams;
import keyspecs.ParamKeySpec;
import keyspecs.PlaylistHistoryCompanion;

import app.media.PlaybackState2;

import app.explorer.ItemComparator;

import support.ListGuard;

import sync.EntryNode;
import sync.HolderNode;
import sync.SyncTarget;

import taskqueue.ListenerQueue;

import tasks.FavoritesLock;
import tasks.SourceType;
import com.google.android.gms.tasks.OnFailureListener;
import tasks.TaskExecutorHolder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnCanceledListener;


import app.player.HistoryRecord;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import app.widget.RadioWidgetProvider;

/**
 * Abstract base: subclasses must implement the comparison, short and holder methods below, and
 * must override createClientOrThrow if buildClient is to return a client. The static helpers need
 * no instance.
 */
public abstract class AppHelper implements HelperContract {
    /**
     * Cached result of getDynamiteClassLoader. It stays null until a lookup yields a loader, so a
     * null result is retried on the next call.
     */
    public static ClassLoader dynamiteClassLoader;
    /**
     * Thread whose context class loader is read. It is stored once a lookup finds or starts it,
     * and stays null, to be searched for again, when enumeration found nothing.
     */
    public static Thread dynamiteLoaderThread;

    /**
     * Builds a fresh RemoteViews for one widget and pushes it, with the layout picked by the
     * widget's theme and the playlist button hidden on narrow widgets. context and
     * appWidgetManager must be non-null, and widgetInfo is dereferenced at once, so a null one
     * throws too.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, WidgetInfo widgetInfo) {
        Check.checkNotNull(context, "context");
        Check.checkNotNull(appWidgetManager, "appWidgetManager");
        int appWidgetId = widgetInfo.getId();
        float density = context.getResources().getDisplayMetrics().density;
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Size bounds come from the options bundle that AppWidgetManager keeps for this widget,
        // which reports them in dp.
        int minWidth = options.getInt("appWidgetMinWidth");
        int maxWidth = options.getInt("appWidgetMaxWidth");
        int tag = RadioWidgetProvider.TAG;
        StringBuilder sb = new StringBuilder("widget width");
        sb.append('(');
        sb.append(minWidth);
        sb.append(',');
        sb.append(maxWidth);
        sb.append(')');
        Check.checkNotNull(sb.toString(), "text");
        int minHeight = options.getInt("appWidgetMinHeight");
        int maxHeight = options.getInt("appWidgetMaxHeight");
        StringBuilder sb2 = new StringBuilder("widget height");
        sb2.append('(');
        sb2.append(minHeight);
        sb2.append(',');
        sb2.append(maxHeight);
        sb2.append(')');
        Check.checkNotNull(sb2.toString(), "text");

        // getTheme() must not return null, since hashCode is called on the result directly.
        String theme = widgetInfo.getTheme();
        // Default layout, kept for the "app" theme and for any theme name not matched below.
        int layoutId = 2131427527;
        // The hash only narrows the candidates and each case confirms with equals, so a different
        // string that shares a hash keeps the default layout.
        switch (theme.hashCode()) {
            case -1852264209:
                if (theme.equals("dark_nobg")) {
                    layoutId = 2131427528;
                }
                break;
            case -491902455:
                if (theme.equals("dark_transparent")) {
                    layoutId = 2131427529;
                }
                break;
            case -208736433:
                if (theme.equals("light_nobg")) {
                    layoutId = 2131427530;
                }
                break;
            case -45678679:
                if (theme.equals("light_transparent")) {
                    layoutId = 2131427531;
                }
                break;
            case 96801:
                theme.equals("app");
                break;
            default:
                break;
        }
        Resources resources = context.getResources();
        resources.getBoolean(R.bool.allow_landscape);
        resources.getBoolean(R.bool.is_large_screen);
        // The is_landscape resource flag picks the bound: maxWidth when it is true, minWidth
        // otherwise.
        boolean useMaxWidth = resources.getBoolean(R.bool.is_landscape);
        int w = useMaxWidth ? maxWidth : minWidth;
        // Example: a widget reporting minWidth 100 and maxWidth 180 gives w 100 when is_landscape
        // is false, so isCompact is true and the playlist button is hidden. With is_landscape
        // true, w is 180 and the button shows.
        boolean isCompact = w < 110;
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        ArrayList trackList = AppState.cueList;
        // The title shows the label of the item resolved from the last stored path. A missing or
        // null preference falls back to the empty string, so resolveItem never receives null here.
        String lastPath = app.overlay.AppHelper.getPrefString("last_path", "");
        if (lastPath == null) {
            lastPath = "";
        }
        List infoList = TaskMediaPlayer.playlists;
        views.setTextViewText(2131231530, PlaybackHelper.resolveItem(lastPath).getLabel());
        // Only the Playing value counts as playing; any other PlaybackState2 value leaves the Play
        // view visible.
        boolean isPlaying = AppState.status == PlaybackState2.Playing;

        views.setOnClickPendingIntent(2131231132, RadioWidgetProvider.createPlayPendingIntent(context)); // Play
        views.setOnClickPendingIntent(2131231131, RadioWidgetProvider.createPlayPendingIntent(context)); // Stop
        // The two visibilities are complementary: whichever of Play and Stop matches isPlaying
        // gets 0 and the other gets 8, so the pair never gets the same value.
        views.setViewVisibility(2131231132, isPlaying ? 8 : 0); // Play
        views.setViewVisibility(2131231131, isPlaying ? 0 : 8); // Stop

        // The playlist button sends an explicit broadcast with this action to WidgetSmall rather
        // than opening an activity.
        Intent intent = new Intent(context, WidgetSmall.class);
        intent.setAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_WIDGET_SMALL_PLAYLIST");
        views.setOnClickPendingIntent(2131231133, PendingIntent.getBroadcast(context, 0, intent, 201326592));

        // One PendingIntent serves both view 2131231159 and the title text, so tapping either
        // opens MainActivity with the same flags.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(536870912);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 201326592);
        views.setOnClickPendingIntent(2131231159, mainPendingIntent);
        views.setOnClickPendingIntent(2131231530, mainPendingIntent);
        // Same as !isCompact: the playlist button gets 0 on widgets whose chosen width is at least
        // 110 and 8 on narrower ones.
        views.setViewVisibility(2131231133, isCompact ^ true ? 0 : 8);
        // Nothing set above takes effect until this call. updateAppWidget replaces the whole view
        // set for appWidgetId, so anything not set on this RemoteViews is not carried over.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Passes every argument unchanged to createClientOrThrow, so overriding that method is enough
     * to change what buildClient returns.
     */
    public ClientHandle buildClient(Context context, Looper looper, GestureSettingBinding settings, Object options, ClientCallbacks callbacks, ClientFailureHandler failureHandler) {
        return this.createClientOrThrow(context, looper, settings, options, callbacks, failureHandler);
    }

    /**
     * Default with no client: it always throws UnsupportedOperationException, so buildClient fails
     * unless a subclass overrides one of the two methods.
     */
    public ClientHandle createClientOrThrow(Context context, Looper looper, GestureSettingBinding settings, Object options, ClientCallbacks callbacks, ClientFailureHandler failureHandler) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    public abstract boolean compareEntries(SyncTarget target, EntryNode expected, EntryNode update);

    public abstract boolean compareValues(SyncTarget target, Object expected, Object update);

    public abstract boolean compareHolders(SyncTarget target, HolderNode expected, HolderNode update);

    public abstract short convertShort(short value);

    public abstract short combineShorts(short first, short second);

    public abstract void swapHolders(HolderNode holder, HolderNode next);

    public abstract void attachThread(HolderNode holder, Thread thread);

    /**
     * Picks the branch by the runtime class of key, with the first match in the order written
     * winning, and pairs an AlgorithmInfo with the key's public data. Most branches look up an
     * identifier by the key's parameters in one of the AlgorithmRegistry maps. The data is a
     * copied byte array, a BitStringData over the bytes with 0 as its second argument, or a
     * structured spec object.
     */
    public static EncodedKeyInfo encodeKeyInfo(PublicKeyData key) throws IOException {
        // Hash keys take their whole AlgorithmInfo from forHashKey, and their bytes are copied
        // with ByteArrays.copy before wrapping.
        if (key instanceof hashkeys.HashPublicKey) {
            hashkeys.HashPublicKey keyHolder = (hashkeys.HashPublicKey) key;
            AlgorithmInfo algorithm = AlgorithmRegistry.forHashKey(keyHolder.parameters);
            return new EncodedKeyInfo(algorithm, ByteArrays.copy(keyHolder.keyBytes));
        }
        if (key instanceof digestkeys.DigestPublicKey) {
            digestkeys.DigestPublicKey keyHolder = (digestkeys.DigestPublicKey) key;
            // Digest keys nest the registry's digest AlgorithmInfo inside DigestKeyParams under
            // the fixed DIGEST_KEY_ID, giving a two-level algorithm description.
            MediaItem objectIdentifier = PlaylistHistoryCompanion.DIGEST_KEY_ID;
            AlgorithmInfo digestAlgorithm = AlgorithmRegistry.forDigestKey(keyHolder.parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier, new DigestKeyParams(digestAlgorithm)), ByteArrays.copy(keyHolder.keyBytes));
        }
        if (key instanceof rawkeys.RawPublicKey) {
            rawkeys.RawPublicKey keyHolder = (rawkeys.RawPublicKey) key;
            // Raw keys carry no parameters here, so the identifier alone names the algorithm.
            MediaItem objectIdentifier = PlaylistHistoryCompanion.RAW_KEY_ID;
            return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), ByteArrays.copy(keyHolder.keyBytes));
        }

        else if (key instanceof compositekeys.CompositeKey) {
            compositekeys.CompositeKey keyHolder = (compositekeys.CompositeKey) key;
            // The output is the four-byte prefix followed by getEncoded(). This is the same layout
            // the indexed branch below produces for index 1.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // four-byte prefix 0x00000001
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(1);
            try {
                // A failure from getEncoded is rethrown as an unchecked RuntimeException with the
                // same message, not as the IOException this method declares.
                out.write(keyHolder.getEncoded());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            byte[] encoded = out.toByteArray();
            return new EncodedKeyInfo(new AlgorithmInfo(CompositeKeyIds.ID), new BitStringData(encoded, 0));
        } else if (key instanceof compositekeys.IndexedCompositeKey) {
            compositekeys.IndexedCompositeKey keyHolder = (compositekeys.IndexedCompositeKey) key;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: index 2 writes the bytes 00 00 00 02 before the inner key's encoding, and
            // index 258 writes 00 00 01 02.
            int id = keyHolder.index;
            // four-byte big-endian index prefix
            out.write((byte) (id >>> 24));
            out.write((byte) (id >>> 16));
            out.write((byte) (id >>>  8));
            out.write((byte)  id);
            compositekeys.CompositeKey innerKey = keyHolder.key;
            try {
                out.write(innerKey.getEncoded());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            byte[] encoded = out.toByteArray();
            return new EncodedKeyInfo(new AlgorithmInfo(CompositeKeyIds.ID), new BitStringData(encoded, 0));

        } else if (key instanceof encodedkeys.EncodedPublicKey) {
            encodedkeys.EncodedPublicKey keyHolder = (encodedkeys.EncodedPublicKey) key;
            byte[] key2 = keyHolder.getEncoded();
            // The identifier depends only on the key's parameters, looked up in ENCODED_KEY_IDS.
            // No ByteArrays.copy is applied to the getEncoded result here.
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.ENCODED_KEY_IDS.get((encodedkeys.EncodedKeyParameters) keyHolder.parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), new BitStringData(key2, 0));
        }
        else if (key instanceof sharedkeys.SharedPublicKey) {
            sharedkeys.SharedPublicKey keyHolder = (sharedkeys.SharedPublicKey) key;
            byte[] key3 = ByteArrays.copy(keyHolder.keyBytes);
            sharedkeys.SharedKeyParameters parameters = (sharedkeys.SharedKeyParameters) keyHolder.parameters;
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.SHARED_KEY_IDS.get(parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), key3);
        }

        else if (key instanceof pairkeys.AppPlaylists) {
            pairkeys.AppPlaylists keyHolder = (pairkeys.AppPlaylists) key;
            byte[] publicXBytes = AdsInitializer.toBytes(keyHolder.primaryValue);
            byte[] x2 = AdsInitializer.toBytes(keyHolder.secondaryValue);
            byte[] encodedPoint = keyHolder.getEncoded();
            // The encoded form is used as-is when it is longer than the two values together.
            // Example: if primaryValue and secondaryValue each convert to 32 bytes, totalLength is
            // 64. An encoding of 68 bytes goes out as a bit string under ENCODED_PAIR_KEY_ID,
            // while one of 64 or fewer takes the structured path below.
            int totalLength = publicXBytes.length + x2.length;
            if (encodedPoint.length > totalLength) {
                MediaItem objectIdentifier = PairKeyIds.ENCODED_PAIR_KEY_ID;
                return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), new BitStringData(encodedPoint, 0));
            }

            MediaItem objectIdentifier = PlaylistHistoryCompanion.PAIR_KEY_ID;
            // The structured form records the parameter height and the hash algorithm in
            // PairKeyParams, and the two converted values in keyspecs.PlayerViewModel.
            int height = keyHolder.parameters.height;
            AlgorithmInfo hashAlgorithm = AlgorithmRegistry.forPairKey(keyHolder.hashParameters);
            AlgorithmInfo publicXAlgorithm = new AlgorithmInfo(objectIdentifier, new PairKeyParams(height, hashAlgorithm));
            keyspecs.PlayerViewModel publicXSpec = new keyspecs.PlayerViewModel(publicXBytes, x2);
            return new EncodedKeyInfo(publicXAlgorithm, publicXSpec);
        }
        else if (key instanceof pairkeys.PlayerViewModel) {
            pairkeys.PlayerViewModel keyHolder = (pairkeys.PlayerViewModel) key;

            byte[] xBytes = AdsInitializer.toBytes(keyHolder.primaryValue);
            byte[] secondary = keyHolder.secondaryValue;
            byte[] x2Bytes = AdsInitializer.toBytes(secondary);
            byte[] apkTimestamp = keyHolder.toBytes();

            int apkProfile = xBytes.length + x2Bytes.length;
            // Same length test as the previous branch, here against the bytes from
            // keyHolder.toBytes(). A longer result goes out whole under ENCODED_PAIR_KEY_EXT_ID.
            if (apkTimestamp.length > apkProfile) {
                MediaItem objectIdentifier = PairKeyIds.ENCODED_PAIR_KEY_EXT_ID;
                return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), new BitStringData(apkTimestamp, 0));
            }
            else {
                MediaItem objectIdentifier = PlaylistHistoryCompanion.PAIR_KEY_EXT_ID;
                // The extended form carries both height and layers from the level parameters, plus
                // the hash algorithm, in PairKeyExtParams.
                pairkeys.LevelParameters levels = keyHolder.parameters;
                int family = levels.height;
                AlgorithmInfo hashAlgorithm = AlgorithmRegistry.forPairKey(keyHolder.hashParameters);
                int profile = levels.layers;
                PairKeyExtParams publicKey = new PairKeyExtParams(family, profile, hashAlgorithm);
                AlgorithmInfo publicKeyAlgorithm = new AlgorithmInfo(objectIdentifier, publicKey);
                xBytes = AdsInitializer.toBytes(keyHolder.primaryValue);
                x2Bytes = AdsInitializer.toBytes(secondary);
                DrivePaths publicKeySpec = new DrivePaths(xBytes, x2Bytes);
                return new EncodedKeyInfo(publicKeyAlgorithm, publicKeySpec);
            }
        }

        else if (key instanceof paramkeys.ParameterizedPublicKey) {
            // Parameterized keys put everything into ParamKeySpec (both sizes, the data and the
            // registry algorithm) and use the bare PARAM_KEY_ID as the outer algorithm. The digest
            // branch instead nests its details in the algorithm.
            paramkeys.ParameterizedPublicKey paramKey = (paramkeys.ParameterizedPublicKey) key;
            int firstSize = paramKey.firstSize;
            AlgorithmInfo paramAlgorithm = AlgorithmRegistry.forParamKey(paramKey.parameters);
            int secondSize = paramKey.secondSize;
            paramdata.ParameterData data = paramKey.data;
            ParamKeySpec spec = new ParamKeySpec(firstSize, secondSize, data, paramAlgorithm);
            MediaItem objectIdentifier = PlaylistHistoryCompanion.PARAM_KEY_ID;
            AlgorithmInfo algorithm = new AlgorithmInfo(objectIdentifier);
            return new EncodedKeyInfo(algorithm, spec);
        }

        else if (key instanceof curvekeys.CurvePublicKey) {
            curvekeys.CurvePublicKey curveKey = (curvekeys.CurvePublicKey) key;
            byte[] key5 = ByteArrays.copy(curveKey.keyBytes);
            curvekeys.CurveParameters parameters = (curvekeys.CurveParameters) curveKey.parameters;
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.CURVE_KEY_IDS.get(parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(mediaItem), new BitStringData(key5, 0));
        }
        else if (key instanceof pointkeys.PointPublicKey) {
            pointkeys.PointPublicKey pointKey = (pointkeys.PointPublicKey) key;
            byte[] key4 = ByteArrays.copy(pointKey.keyBytes);
            pointkeys.PointParameters parameters = (pointkeys.PointParameters) pointKey.parameters;
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.POINT_KEY_IDS.get(parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(mediaItem);
            ButtonClickListener2 bitString = new ButtonClickListener2(new BitStringData(key4, 0), false);
            bitString.cachedLength = -1;
            return new EncodedKeyInfo(algorithm, bitString);
        }
        else if (key instanceof compactkeys.CompactPublicKey) {
            compactkeys.CompactPublicKey compactKey = (compactkeys.CompactPublicKey) key;
            byte[] key2 = ByteArrays.copy(compactKey.keyBytes);
            MediaItem mediaItem2 = (MediaItem) AlgorithmRegistry.COMPACT_KEY_IDS.get((compactkeys.CompactParameters) compactKey.parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(mediaItem2), new BitStringData(key2, 0));
        }
        else if (key instanceof signingkeys.SigningPublicKey) {
            signingkeys.SigningPublicKey signingKey = (signingkeys.SigningPublicKey) key;
            byte[] key3 = ByteArrays.copy(signingKey.keyBytes);
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.SIGNING_KEY_IDS.get((signingkeys.SigningParameters) signingKey.parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(objectIdentifier), new BitStringData(key3, 0));
        }
        else if (key instanceof prefixedkeys.PrefixedPublicKey) {
            prefixedkeys.PrefixedPublicKey prefixedKey = (prefixedkeys.PrefixedPublicKey) key;
            byte[] y = ByteArrays.copy(prefixedKey.payload);
            HashMap id2AlgMap = AlgorithmRegistry.PREFIXED_KEY_IDS;
            prefixedkeys.PrefixedParameters parameters = (prefixedkeys.PrefixedParameters) prefixedKey.parameters;
            MediaItem objectIdentifier = (MediaItem) id2AlgMap.get(parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(objectIdentifier);
            // one prefix byte followed by the key bytes
            byte[] xy = new byte[y.length + 1];
            // Example: with a 32-byte payload, xy is 33 bytes, with the prefix at index 0 and the
            // payload at indexes 1 through 32. Only the low eight bits of parameters.prefix
            // survive the cast.
            xy[0] = (byte) parameters.prefix;
            System.arraycopy(y, 0, xy, 1, y.length);
            return new EncodedKeyInfo(algorithm, xy);
        }
        else if (key instanceof splitkeys.SplitPublicKey) {
            splitkeys.SplitPublicKey splitKey = (splitkeys.SplitPublicKey) key;
            splitkeys.SplitParameters parameters = (splitkeys.SplitParameters) splitKey.parameters;
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.SPLIT_KEY_IDS.get(parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(objectIdentifier);
            // Split keys, like two-part keys below, emit the plain concatenation of their two
            // arrays in field order, with no length marker between them.
            byte[] xy = ByteArrays.concat(splitKey.payload, splitKey.signature);
            return new EncodedKeyInfo(algorithm, xy);
        }
        else if (key instanceof joinedkeys.JoinedPublicKey) {
            joinedkeys.JoinedPublicKey joinedKey = (joinedkeys.JoinedPublicKey) key;
            // The output length comes from parameters.totalLength, not from the parts. head is
            // placed at 0 and tail right after it. If head plus tail is shorter, the trailing
            // bytes stay zero; if longer, arraycopy throws IndexOutOfBoundsException. Example:
            // totalLength 64 with a 32-byte head and a 32-byte tail fills y exactly.
            byte[] y = new byte[((joinedkeys.JoinedParameters) joinedKey.parameters).totalLength];
            byte[] xB = joinedKey.head;
            System.arraycopy(xB, 0, y, 0, xB.length);
            int headLength = xB.length;
            byte[] yB = joinedKey.tail;
            System.arraycopy(yB, 0, y, headLength, yB.length);
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.JOINED_KEY_IDS.get((joinedkeys.JoinedParameters) joinedKey.parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(objectIdentifier);
            return new EncodedKeyInfo(algorithm, new BitStringData(y, 0));
        }

        else if (key instanceof joinedkeys.GestureSettingCompanion) {
            joinedkeys.GestureSettingCompanion singleKey = (joinedkeys.GestureSettingCompanion) key;
            byte[] y = ByteArrays.copy(singleKey.keyBytes);
            MediaItem objectIdentifier = (MediaItem) AlgorithmRegistry.SINGLE_KEY_IDS.get((joinedkeys.SingleParameters) singleKey.parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(objectIdentifier);
            return new EncodedKeyInfo(algorithm, new BitStringData(y, 0));
        }

        else if (key instanceof twopartkeys.TwoPartPublicKey) {
            twopartkeys.TwoPartPublicKey pubKey = (twopartkeys.TwoPartPublicKey) key;
            twopartkeys.TwoPartParameters parameters = (twopartkeys.TwoPartParameters) pubKey.parameters;
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.TWO_PART_KEY_IDS.get(parameters);
            AlgorithmInfo algorithm = new AlgorithmInfo(mediaItem);
            byte[] encoded = ByteArrays.concat(pubKey.first, pubKey.second);
            return new EncodedKeyInfo(algorithm, encoded);
        }

        else if (key instanceof v5.PackedPublicKey) {
            v5.PackedPublicKey pubKey = (v5.PackedPublicKey) key;
            byte[] encoded = ByteArrays.copy(pubKey.keyBytes);
            v5.PackedParameters parameters = (v5.PackedParameters) pubKey.parameters;
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.PACKED_KEY_IDS.get(parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(mediaItem), encoded);
        }

        else if (key instanceof blockkeys.BlockPublicKey) {
            blockkeys.BlockPublicKey keyHolder = (blockkeys.BlockPublicKey) key;
            byte[] encoded = ByteArrays.copy(keyHolder.keyBytes);
            blockkeys.BlockParameters parameters = (blockkeys.BlockParameters) keyHolder.parameters;
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.BLOCK_KEY_IDS.get(parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(mediaItem), encoded);
        }

        else if (key instanceof codekeys.AudioFocusListener) {
            codekeys.AudioFocusListener codeKey = (codekeys.AudioFocusListener) key;
            byte[] publicData;
            // Any variant other than 1 builds the data as head followed by five word arrays in
            // field order. The boolean argument to WordArrays.toBytes runs false, true, false,
            // true, true across them. Variant 1 uses only the encoded words.
            if (((codekeys.CodeParameters) codeKey.parameters).variant != 1) {
                byte[] tm = WordArrays.toBytes(codeKey.firstValue, false);
                publicData = ByteArrays.concat(
                        ByteArrays.concat(
                                ByteArrays.concat(
                                        ByteArrays.concat(
                                                ByteArrays.concat(codeKey.head, tm),
                                                WordArrays.toBytes(codeKey.secondValue, true)),
                                        WordArrays.toBytes(codeKey.thirdValue, false)),
                                WordArrays.toBytes(codeKey.fourthValue, true)),
                        WordArrays.toBytes(codeKey.fifthValue, true));
            } else {
                publicData = WordArrays.toBytes(codeKey.encoded, true);
            }
            MediaItem mediaItem = (MediaItem) AlgorithmRegistry.CODE_KEY_IDS.get((codekeys.CodeParameters) codeKey.parameters);
            return new EncodedKeyInfo(new AlgorithmInfo(mediaItem), new BitStringData(publicData, 0));

        } else {
            // Also reached for a null key, since instanceof is false for null, so null raises
            // IOException rather than NullPointerException.
            throw new IOException("key parameters not recognized");
        }
    }

    // Caches the context class loader of the shared "GmsDynamite" thread
    public static synchronized ClassLoader getDynamiteClassLoader() {
        // The method is synchronized on the class, so concurrent first calls run the search one at
        // a time, and later calls just return the cached value.
        if (dynamiteClassLoader == null) {
            Thread thread = dynamiteLoaderThread;
            ClassLoader loader = null;
            // The search runs only when no thread is cached. Once one is stored, later calls, for
            // example after a null loader, go straight to reading its loader.
            if (thread == null) {
                // The search is rooted at the thread group of the main looper's thread. If that
                // group is null, no thread is found and both static fields stay null.
                ThreadGroup mainGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (mainGroup != null) {
                    // Locking Void.class also serializes this search with any other code that
                    // locks the same class object, beyond the class-level lock already held.
                    synchronized (Void.class) {
                        ThreadGroup threadGroup = null;
                        try {
                            int nGroups = mainGroup.activeGroupCount();
                            ThreadGroup[] groups = new ThreadGroup[nGroups];
                            mainGroup.enumerate(groups);
                            for (int i = 0; i < nGroups; i++) {
                                if ("dynamiteLoader".equals(groups[i].getName())) {
                                    threadGroup = groups[i];
                                    break;
                                }
                            }
                            // When no group named dynamiteLoader exists, one is created as a child
                            // of the main group, so later searches find the same group.
                            if (threadGroup == null) {
                                threadGroup = new ThreadGroup(mainGroup, "dynamiteLoader");
                            }
                            int nThreads = threadGroup.activeCount();
                            Thread[] threads = new Thread[nThreads];
                            threadGroup.enumerate(threads);
                            for (int i = 0; i < nThreads; i++) {
                                if ("GmsDynamite".equals(threads[i].getName())) {
                                    thread = threads[i];
                                    break;
                                }
                            }
                            // If no GmsDynamite thread is found, one is created in that group,
                            // given a null context class loader and started. The loader read below
                            // is whatever that thread reports at that time.
                            if (thread == null) {
                                thread = new AudioFocusListener(threadGroup, "GmsDynamite");
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            // A SecurityException here is only logged; thread keeps whatever value
                            // it had reached and the method carries on with it.
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
                        }
                    }
                }
                dynamiteLoaderThread = thread;
            }
            // The loader is read while holding the thread's monitor. A SecurityException here
            // leaves loader null, so the next call tries again.
            if (thread != null) {
                synchronized (thread) {
                    try {
                        loader = dynamiteLoaderThread.getContextClassLoader();
                    } catch (SecurityException e) {
                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.getMessage());
                    }
                }
            }
            // Storing null here lets the null check at the top retry on the next call.
            dynamiteClassLoader = loader;
        }
        return dynamiteClassLoader;
    }

    /**
     * Precondition: task has completed. Success is checked first, then cancellation, and anything
     * else is treated as failure, with getException() wrapped in ExecutionException.
     */
    public static Object getTaskResult(SourceType task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.canceled) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Blocks the calling thread until task completes, then returns or throws as getTaskResult
     * does. InterruptedException comes from the latch wait.
     */
    public static Object awaitTask(SourceType task) throws InterruptedException, ExecutionException {
        // Waiting on the main thread or on the GoogleApiHandler looper thread is refused before
        // any listener is registered.
        DialogButtonListener.checkNotMainThread("Must not be called on the main application thread");
        Looper looper = Looper.myLooper();
        if (looper != null) {
            String name = looper.getThread().getName();
            if (name == "GoogleApiHandler" || (name != null && name.equals("GoogleApiHandler"))) {
                throw new IllegalStateException("Must not be called on GoogleApiHandler thread.");
            }
        }
        DialogButtonListener.checkNotNull(task, "Task must not be null");
        // A task that is already complete returns at once, without creating any listeners.
        if (task.isComplete()) {
            return getTaskResult(task);
        }
        // The same holder is passed as the success, failure and canceled listener, and its target
        // is the CountDownLatch awaited below, so all three outcomes lead to the same latch.
        DispatchHolder dispatchHolder = new DispatchHolder(6);
        AuthException authException = TaskExecutorHolder.executor;
        FavoritesLock listener = new FavoritesLock(authException, (OnSuccessListener) dispatchHolder);
        ListenerQueue listenerQueue = task.listenerQueue;
        listenerQueue.enqueue(listener);
        // Each listener is queued and followed by a flushIfComplete call before the next one is
        // added. All three use authException as their executor.
        task.flushIfComplete();
        listenerQueue.enqueue(new FavoritesLock((Executor) authException, (OnFailureListener) dispatchHolder));
        task.flushIfComplete();
        listenerQueue.enqueue(new FavoritesLock(authException, (OnCanceledListener) dispatchHolder));
        task.flushIfComplete();
        ((CountDownLatch) dispatchHolder.target).await();
        // After the wait the outcome is read again through getTaskResult, so it comes from the
        // task's own state, not from the listener.
        return getTaskResult(task);
    }


    /**
     * Replaces the live history database with a copy read from inputStream. It copies the stream
     * to a cache temp file, opens it read-only and checks it, then under the history lock closes
     * the live database, swaps the file in and reopens it. Any exception, including a failed
     * check, returns false, and the temp file is removed on every path once it has been named.
     */
    public static boolean restoreRecordDatabase(FragmentActivity context, InputStream inputStream) {

        File tmpFile;
        SQLiteDatabase tmpDb = null;
        Cursor cursor = null;

        byte[] buff = new byte[4096];
        File cacheFile = context.getCacheDir();
        String cachePath = null;
        if (cacheFile != null) {
            cachePath = cacheFile.getPath();
        }
        // Without a cache directory path there is nowhere to stage the copy, so the restore stops
        // before anything is written.
        if (cachePath == null) return false;
        if (!new File(cachePath).exists()) {
            new File(cachePath).mkdir();
        }
        // A leftover file with this name is overwritten by the FileOutputStream below.
        tmpFile = new File(cachePath.concat("/record_tmp.db"));
        try {
            // Copies the caller's stream in 4096-byte chunks. Closing bstream also closes
            // inputStream, so the caller must not reuse it.
            try (FileOutputStream ostream = new FileOutputStream(tmpFile)) {
                BufferedInputStream bstream = new BufferedInputStream(inputStream);
                int size;
                while ((size = bstream.read(buff, 0, buff.length)) != -1) {
                    ostream.write(buff, 0, size);
                }
                bstream.close();
            }
            // Opened read-only, so checking the upload cannot modify the staged file.
            tmpDb = SQLiteDatabase.openDatabase(tmpFile.getPath(), (SQLiteDatabase.CursorFactory) null, SQLiteDatabase.OPEN_READONLY);
            cursor = tmpDb.query("rplayer_history", null, null, null, null, null, null, null);
            // The query selects every column of rplayer_history. getType below reads the current
            // row, so the cursor must sit on the first row. A table with no rows leaves no current
            // row, getType throws, and the restore returns false.
            cursor.moveToFirst();
            cursor.getCount();

            //検査
            if (tmpDb.getVersion() != 1)
                throw new Exception();

            ArrayList<String> columnNames = ListFactory.arrayListOf(new String[]{
                    "path",
                    "position",
                    "modified_date",
                    "duration",
                    "flags",
                    "json"
            });
            ArrayList<Integer> typeList = ListFactory.arrayListOf(new Integer[]{
                    Cursor.FIELD_TYPE_STRING,
                    Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_STRING
            });
            // The file is accepted only when rplayer_history has exactly these six columns and
            // each has the listed type in the first row, besides version 1. Example: an extra
            // column makes the count 7 and fails, and a path column holding a number fails the
            // type check. getColumnIndexOrThrow raises for a missing name, which also ends in
            // false.
            if (cursor.getColumnNames().length != columnNames.size())
                throw new Exception();
            for (int i = 0; i < columnNames.size(); i++) {
                int columnType = cursor.getType(cursor.getColumnIndexOrThrow(columnNames.get(i)));
                if (typeList.get(i) == null || columnType != typeList.get(i))
                    throw new Exception();
            }
            cursor.close();

            // The lock is held across close, swap and reopen, so the cached-size, total and backup
            // helpers in this class, which take the same lock, never see the database
            // half-replaced.
            synchronized (PlaybackHelper.INSTANCE) {
                // If no HistoryDatabase exists yet, one is created and opened first, because the
                // live file's path is only known from the open database.
                if (HistoryDatabase.instance == null) {
                    HistoryDatabase instance = new HistoryDatabase();
                    HistoryDatabase.instance = instance;
                    HistoryDatabase.open(instance, context);
                }
                HistoryDatabase mdb = HistoryDatabase.instance;
                String dbPath = null;
                if (mdb != null) {
                    SQLiteDatabase currentDb = (SQLiteDatabase) mdb.database;
                    if (currentDb != null) {
                        dbPath = currentDb.getPath();
                    }
                }
                // Without a path there is no file to replace. The live database has not been
                // closed yet at this point.
                if (dbPath == null || dbPath.length() == 0) {
                    Log.e("DBRecord", "Path取得失敗");
                    return false;
                }

                // The live connection is closed and cleared before its file is deleted and
                // replaced, so no open handle of this instance is left on the file being swapped.
                if (mdb != null) {
                    SQLiteDatabase currentDb = (SQLiteDatabase) mdb.database;
                    if (currentDb != null) {
                        currentDb.close();
                    }
                    mdb.database = null;
                }
                File dbFile = new File(dbPath);
                // The copy goes first to a -restore file next to the live one. The live file is
                // deleted only after that copy finishes, so a failed copy leaves it untouched.
                File stagingFile = new File(dbPath + "-restore");
                try {
                    try (FileOutputStream ostream = new FileOutputStream(stagingFile);
                         BufferedInputStream bstream = new BufferedInputStream(new FileInputStream(tmpFile))) {
                        int size;
                        while ((size = bstream.read(buff, 0, buff.length)) != -1) {
                            ostream.write(buff, 0, size);
                        }
                    }
                    // A failed delete returns false, and the finally below still reopens the
                    // database on the old file.
                    if (dbFile.exists()) {
                        if (!dbFile.delete()) {
                            Log.e("DBRecord", "既存db削除失敗");
                            return false;
                        }
                    }
                    // renameTo reports failure by returning false, so that case is turned into an
                    // IOException and the outer catch returns false.
                    if (!stagingFile.renameTo(dbFile)) {
                        throw new IOException("rename failed");
                    }
                } finally {
                    // Removes a staging file that was not renamed. After a successful rename it no
                    // longer exists under this name.
                    if (stagingFile.exists()) {
                        stagingFile.delete();
                    }
                    //再度開く
                    HistoryDatabase mdb2 = HistoryDatabase.instance;
                    // Reopens the same instance on the database file.
                    if (mdb2 != null) HistoryDatabase.open(mdb2, context);
                }
            }
        } catch (Exception e) {
            // Failures print a stack trace and return false. Validation failures throw a bare
            // Exception, so they share this path.
            e.printStackTrace();
            return false;
        } finally {
            // The cursor may already be closed by the success path. tmpDb is closed before its
            // file is deleted.
            if (cursor != null) {
                cursor.close();
            }
            if (tmpDb != null) {
                tmpDb.close();
            }
            //一時ファイル削除
            if (tmpFile.exists()) {
                // Deletes the staged upload on success and failure alike.
                tmpFile.delete();
            }
        }
        return true;
    }

    /**
     * Writes the raw bytes of the live history database file to outputStream under the history
     * lock, closing the database first and reopening it afterwards. outputStream is written but
     * neither flushed nor closed here, so the caller owns it. Returns false without writing when
     * there is no open database or no path. I/O errors propagate as IOException after the reopen
     * in finally.
     */
    public static boolean backupRecordDatabase(FragmentActivity context, OutputStream outputStream) throws IOException {
        synchronized (PlaybackHelper.INSTANCE) {
            if (HistoryDatabase.instance == null) {
                HistoryDatabase instance = new HistoryDatabase();
                HistoryDatabase.instance = instance;
                HistoryDatabase.open(instance, context);
            }
            HistoryDatabase mdb = HistoryDatabase.instance;
            if (mdb == null) return false;
            SQLiteDatabase currentDb = (SQLiteDatabase) mdb.database;
            String dbPath = currentDb != null ? currentDb.getPath() : null;
            if (dbPath == null) return false;

            // Closing before the copy means the file is read while this instance holds no open
            // connection to it.
            HistoryDatabase openDb = HistoryDatabase.instance;
            if (openDb != null) {
                SQLiteDatabase openedDb = (SQLiteDatabase) openDb.database;
                if (openedDb != null) {
                    openedDb.close();
                }
                openDb.database = null;
            }
            File dbFile = new File(dbPath);
            try (BufferedInputStream bstream = new BufferedInputStream(new FileInputStream(dbFile))) {
                // Copies in 1024-byte chunks until read returns -1. An empty file writes nothing
                // and still returns true.
                byte[] buff = new byte[1024];
                int size;
                while ((size = bstream.read(buff, 0, buff.length)) != -1) {
                    outputStream.write(buff, 0, size);
                }
            } finally {
                //再度開く
                HistoryDatabase mdb2 = HistoryDatabase.instance;
                // Runs even if reading or writing failed, so the history database is reopened
                // before any exception leaves.
                if (mdb2 != null) HistoryDatabase.open(mdb2, context);
            }

            return true;
        }
    }

    /**
     * The object from schema.h() is filled through parseFieldValue up to endTag, passed to
     * schema.b and left in state.objectValue. The return value is the position where the parse
     * stopped.
     */
    public static int parseMessageField(l0_2 schema, byte[] bytes, int position, int limit, int endTag, DecodeState state) {
        M_2 message = schema.h();
        int next = parseFieldValue(message, schema, bytes, position, limit, endTag, state);
        schema.b(message);
        state.objectValue = message;
        return next;
    }

    // Reads a little-endian 32-bit value
    public static int readFixed32(int position, byte[] bytes) {
        // Example: bytes 01 02 03 04 at position give 0x04030201. The & 0xff masks keep bytes
        // above 0x7f from sign-extending into the high bits.
        int b0 = bytes[position] & 0xff;
        int low = (bytes[position + 1] & 0xff) << 8 | b0 | (bytes[position + 2] & 0xff) << 16;
        return (bytes[position + 3] & 0xff) << 24 | low;
    }

    // Finishes a varint32 whose first byte had the continuation bit set
    public static int readVarint32Slow(int firstByte, int position, DecodeState state, byte[] bytes) {
        // position already points past the first byte. Each following byte adds seven bits, low
        // group first, and a negative byte (high bit set) means another byte follows. Example:
        // bytes AC 02 arrive as firstByte -84 and b 2; 0x2C | 2 << 7 is 300, and the return is
        // position + 1. A fifth byte fills bits 28 and up, and if it too has the high bit set,
        // later bytes are skipped until one has it clear, so only 32 bits are kept.
        byte b = bytes[position];
        int next = position + 1;
        int value = firstByte & 0x7f;
        int high;
        if (b >= 0) {
            high = b << 7;
        } else {
            int value14 = value | (b & 0x7f) << 7;
            int afterSecond = position + 2;
            byte b1 = bytes[next];
            if (b1 >= 0) {
                state.intValue = value14 | b1 << 14;
                return afterSecond;
            }
            value = value14 | (b1 & 0x7f) << 14;
            next = position + 3;
            byte b2 = bytes[afterSecond];
            if (b2 < 0) {
                int value28 = value | (b2 & 0x7f) << 21;
                int cursor = position + 4;
                byte b3 = bytes[next];
                if (b3 >= 0) {
                    state.intValue = value28 | b3 << 28;
                    return cursor;
                }
                int result = value28 | (b3 & 0x7f) << 28;
                int after;
                // skip the remaining bytes of the value
                while (true) {
                    after = cursor + 1;
                    if (bytes[cursor] >= 0) {
                        break;
                    }
                    cursor = after;
                }
                state.intValue = result;
                return after;
            }
            high = b2 << 21;
        }
        state.intValue = value | high;
        return next;
    }

    public static void parseUnsupportedField(byte[] bytes, int position, N_2 list, DecodeState state) {
        ListGuard.check(list);
        readVarint32(bytes, position, state);
        throw null;
    }

    /**
     * Reads the value of an undeclared field, records it in unknownFields under its full tag, and
     * returns the position after the value. The low three bits of tag give the wire type and the
     * rest the field number. Type 0 is a varint, 1 eight fixed bytes, 2 length-prefixed bytes, 3 a
     * group up to its end tag and 5 four fixed bytes; any other type throws Q_2.
     */
    public static int parseUnknownField(int tag, byte[] bytes, int position, int limit, o0_2 unknownFields, DecodeState state) throws Q_2 {
        int next;
        // Field number zero is rejected, whatever the wire type.
        if (tag >>> 3 == 0) {
            throw new Q_2("Protocol message contained an invalid tag (zero).");
        }
        int tagWireType = tag & 7;
        if (tagWireType == 0) {
            next = readVarint64(bytes, position, state);
            unknownFields.b(tag, state.longValue);
        } else if (tagWireType != 1) {
            if (tagWireType == 2) {
                // A negative length throws Q_2.b(), and a length past the array's end throws
                // Q_2.d(). The bound here is bytes.length, not limit.
                int start = readVarint32(bytes, position, state);
                int length = state.intValue;
                if (length < 0) {
                    throw Q_2.b();
                }
                if (length > bytes.length - start) {
                    throw Q_2.d();
                }
                // An empty value stores H.t rather than calling H.i with length zero.
                unknownFields.b(tag, length == 0 ? H.t : H.i(bytes, start, length));
                return start + length;
            } else {
                if (tagWireType == 3) {
                    // The matching end tag keeps the field number and sets wire type 4. Example:
                    // tag 0x0B (field 1, wire type 3) expects end tag 0x0C.
                    int endTag = tag & ~7 | 4;
                    o0_2 group = o0_2.a();
                    int groupTag = 0;
                    // Nested fields are parsed recursively into group until the end tag. Running
                    // out of input before it, or overrunning limit, throws Q_2.c().
                    while (position < limit) {
                        position = readVarint32(bytes, position, state);
                        groupTag = state.intValue;
                        if (groupTag == endTag) {
                            break;
                        }
                        position = parseUnknownField(groupTag, bytes, position, limit, group, state);
                    }
                    if (position > limit || groupTag != endTag) {
                        throw Q_2.c();
                    }
                    unknownFields.b(tag, group);
                    return position;
                } else if (tagWireType != 5) {
                    throw new Q_2("Protocol message contained an invalid tag (zero).");
                } else {
                    unknownFields.b(tag, readFixed32Alt(position, bytes));
                    next = position + 4;
                }
            }
        } else {
            // Fixed-width values get no bounds check of their own and advance the position by
            // exactly 8 or 4 bytes.
            unknownFields.b(tag, readFixed64(position, bytes));
            next = position + 8;
        }
        return next;
    }

    /**
     * Fast path for one-byte values: a non-negative first byte is the whole value. Example: 0x05
     * stores 5 and returns position + 1, while 0x96 hands off to readVarint32Slow with position +
     * 1.
     */
    public static int readVarint32(byte[] bytes, int position, DecodeState state) {
        int next = position + 1;
        byte first = bytes[position];
        if (first >= 0) {
            state.intValue = first;
            return next;
        }
        return readVarint32Slow(first, next, state, bytes);
    }

    /**
     * Same scheme with 64-bit accumulation: each byte adds seven bits at the next multiple of
     * seven until a byte with the high bit clear. Example: 96 01 gives 0x16 | 1 << 7 = 150 and
     * returns position + 2.
     */
    public static int readVarint64(byte[] bytes, int position, DecodeState state) {
        long first = bytes[position];
        int next = position + 1;
        if (first >= 0L) {
            state.longValue = first;
            return next;
        }
        int cursor = position + 2;
        byte b = bytes[next];
        long value = first & 0x7fL | (long) (b & 0x7f) << 7;
        int shift = 7;
        while (b < 0) {
            b = bytes[cursor];
            shift += 7;
            value |= (long) (b & 0x7f) << shift;
            cursor++;
        }
        state.longValue = value;
        return cursor;
    }

    /**
     * schema must be an e0_2, or the cast throws ClassCastException. The position returned by its
     * n method is passed straight back, with message left in state.objectValue.
     */
    public static int parseFieldValue(Object message, l0_2 schema, byte[] bytes, int position, int limit, int endTag, DecodeState state) {
        int next = ((e0_2) schema).n(message, bytes, position, limit, endTag, state);
        state.objectValue = message;
        return next;
    }

    // Merges a length-prefixed message into the given instance
    public static int parseLengthPrefixedField(Object message, l0_2 schema, byte[] bytes, int position, int limit, DecodeState state) throws Q_2 {
        // A length that fits in one byte is read inline; only a negative byte (continuation bit
        // set) goes to readVarint32Slow.
        int next = position + 1;
        int length = bytes[position];
        if (length < 0) {
            next = readVarint32Slow(length, next, state, bytes);
            length = state.intValue;
        }
        // Unlike readBytes, the bound here is limit, so the embedded message cannot extend past
        // the enclosing one. Example: length 5 read at position 10 gives next 11 and end 16, which
        // needs a limit of at least 16.
        if (length < 0 || length > limit - next) {
            throw Q_2.d();
        }
        int end = length + next;
        // schema.a receives exactly the range from next up to end.
        schema.a(message, bytes, next, end, state);
        state.objectValue = message;
        return end;
    }

    // Reads a little-endian 64-bit value
    public static long readFixed64(int position, byte[] bytes) {
        return bytes[position] & 0xffL | (bytes[position + 1] & 0xffL) << 8 | (bytes[position + 2] & 0xffL) << 16
                | (bytes[position + 3] & 0xffL) << 24 | (bytes[position + 4] & 0xffL) << 32
                | (bytes[position + 5] & 0xffL) << 40 | (bytes[position + 6] & 0xffL) << 48
                | (bytes[position + 7] & 0xffL) << 56;
    }

    // Writes a 32-bit value in little-endian order
    public static void writeFixed32(byte[] bytes, int value, int position) {
        // Inverse of readFixed32, with the low byte first. Example: 0x04030201 writes 01 02 03 04.
        bytes[position] = (byte) value;
        bytes[position + 1] = (byte) (value >>> 8);
        bytes[position + 2] = (byte) (value >>> 16);
        bytes[position + 3] = (byte) (value >>> 24);
    }

    /**
     * Gives the same value as readFixed32; parseUnknownField uses it for wire type 5.
     */
    public static int readFixed32Alt(int position, byte[] bytes) {
        int b0 = bytes[position] & 0xff;
        int b1 = bytes[position + 1] & 0xff;
        int b2 = bytes[position + 2] & 0xff;
        return (bytes[position + 3] & 0xff) << 24 | (b1 << 8 | b0 | b2 << 16);
    }

    /**
     * position points at the first element's length, with its tag already consumed. After each
     * element the next tag is peeked: if it equals tag, another element is parsed from just past
     * it. Otherwise the loop stops and the returned position lies before that tag, so the caller
     * reads it again. Every element is added to list in order.
     */
    public static int parseRepeatedField(l0_2 schema, int tag, byte[] bytes, int position, int limit, N_2 list, DecodeState state) throws Q_2 {
        M_2 message = schema.h();
        int next = parseLengthPrefixedField(message, schema, bytes, position, limit, state);
        schema.b(message);
        state.objectValue = message;
        list.add(message);
        while (next < limit) {
            int afterTag = readVarint32(bytes, next, state);
            if (tag != state.intValue) {
                break;
            }
            M_2 nextMessage = schema.h();
            next = parseLengthPrefixedField(nextMessage, schema, bytes, afterTag, limit, state);
            schema.b(nextMessage);
            state.objectValue = nextMessage;
            list.add(nextMessage);
        }
        return next;
    }

    public static int parseMessageFieldRecord(byte[] bytes, int position, N_2 list, DecodeState state) {
        try {
            ListGuard.check(list);
            int start = readVarint32(bytes, position, state);
            // end is the position after the length-prefixed bytes. A negative length makes it
            // smaller than start and throws Q_2.d(), and a zero length returns start with nothing
            // more read.
            int end = state.intValue + start;
            if (start < end) {
                readVarint32(bytes, start, state);
                throw null;
            }
            if (start != end) {
                throw Q_2.d();
            }
            return start;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught unchanged, including a checked Q_2, without declaring
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same checks as the length-delimited case in parseUnknownField, but the value goes to
     * state.objectValue: H.t for an empty field, otherwise H.i over the bytes. Example: a length
     * byte 03 at position 0 leaves the value at indexes 1 to 3 and returns 4.
     */
    public static int readBytes(byte[] bytes, int position, DecodeState state) throws Q_2 {
        int next = readVarint32(bytes, position, state);
        int length = state.intValue;
        if (length < 0) {
            throw Q_2.b();
        }
        if (length > bytes.length - next) {
            throw Q_2.d();
        }
        if (length == 0) {
            state.objectValue = H.t;
            return next;
        }
        state.objectValue = H.i(bytes, next, length);
        return next + length;
    }

    /**
     * A leading int of zero means no object was written, which gives null. Any other value means
     * creator reads the object that follows.
     */
    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    /**
     * With a single element, the context either is that element or holds nothing. Removing the
     * element's own key gives the empty context, and any other key leaves the element unchanged.
     */
    public static ElementContext minusKey(ContextElement element, ContextKey key) {
        Check.checkNotNull(key, "key");
        return Check.areEqual(element.getKey(), key) ? EmptyElementContext.INSTANCE : element;
    }

    /**
     * Returns the element only when its key equals key by Check.areEqual, and null otherwise.
     */
    public static ContextElement getElementForKey(ContextElement element, ContextKey key) {
        Check.checkNotNull(key, "key");
        if (!Check.areEqual(element.getKey(), key)) {
            return null;
        }
        return element;
    }

    /**
     * The returned list is fixed-size and immutable, with exactly one entry, which may be null.
     */
    public static List toSingletonList(Object obj) {
        List singletonList = Collections.singletonList(obj);
        Check.checkNotNullValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * prepare is called on source before readString.
     */
    public static app.dispatch.SourceType readStringResult(int index, reader.GestureSettingCompanion source) {
        source.prepare();
        return new app.dispatch.SourceType(source.readString(), 2);
    }

    /**
     * Maps the sort mode to the comparator's second argument: 0 to 1, 1 to 4, 2 to 3, 3 to 0 and
     * 1000 to 2. Any other mode is treated like 0, and inverseOrder is passed through unchanged.
     */
    public static void sortBySortMode(int sortMode, int inverseOrder, List list) {
        ItemComparator comparator;
        switch (sortMode) {
            case 0:
                comparator = new ItemComparator(inverseOrder, 1);
                break;
            case 1:
                comparator = new ItemComparator(inverseOrder, 4);
                break;
            case 2:
                comparator = new ItemComparator(inverseOrder, 3);
                break;
            case 3:
                comparator = new ItemComparator(inverseOrder, 0);
                break;
            case 1000:
                comparator = new ItemComparator(inverseOrder, 2);
                break;
            default:
                comparator = new ItemComparator(inverseOrder, 1);
                break;
        }
        // Sorts list in place, so it must be modifiable. Collections.sort is stable, so equal
        // items keep their order.
        Collections.sort(list, comparator);
    }

    /**
     * Reads the size stored in the history record for path, under the history lock. It returns 0
     * when no database instance exists or the path has no record, so a missing record and a stored
     * size of 0 look the same. Unlike backup and restore, it never creates or opens the database.
     */
    public static long getCachedEntrySize(String path) {
        Check.checkNotNull(path, "path");
        synchronized (PlaybackHelper.INSTANCE) {
            HistoryDatabase mdb = HistoryDatabase.instance;
            if (mdb != null) {
                HistoryRecord rdata = mdb.findRecord(path);
                if (rdata != null) {
                    return rdata.size;
                }
            }
            return 0;
        }
    }

    /**
     * Same locking and zero fallback as getCachedEntrySize, passing the path to getTotal.
     */
    public static long getCachedEntryTotal(String path) {
        Check.checkNotNull(path, "path");
        synchronized (PlaybackHelper.INSTANCE) {
            HistoryDatabase mdb = HistoryDatabase.instance;
            if (mdb != null) {
                return mdb.getTotal(path);
            }
            return 0;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so the original throwable
        // is thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
