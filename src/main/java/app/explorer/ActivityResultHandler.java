/*
 * Handles the results that come back to the delete, rename, player and player settings screens,
 * with kind choosing which case of invoke runs and what owner, target and arg are cast to. For
 * delete (kinds 0, 1, 2) and rename (kinds 4, 3, 5), a dialog result in kind 0 or 4 opens the
 * document tree picker and passes the picked tree to a new handler of kind 2 or 3. Those kinds
 * create a probe file through the tree, look for it on the plain file system, and keep the tree's
 * permission only if it turns up. Kind 6 edits, sorts and saves a list of skip values, and any
 * other kind records one picked number of seconds.
 */
package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chapter.PlayerFragment;
import app.overlay.AppHelper;
import app.player2.AppState;
import app.player2.PlayerSettingsFragment;
import app.widget.RadioWidgetProvider;
import app.dialog.SettingsManager;
import documents.TreeDocument;
import kotlin.jvm.functions.Function1;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import jp.gr.java_conf.dbit.widget.WidgetControl;
import android.text.TextUtils;
import kotlin.Unit;
import checks.Check;
import kotlin.jvm.internal.Lambda;

public final class ActivityResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Kinds 0 to 6 have their own cases in invoke; any other value falls to the default, which
     * expects a Bundle, a PlayerSettingsFragment owner, a String target and a TextView arg.
     */
    public final int kind;
    /**
     * owner, target and arg are untyped so each kind can carry different objects; each case casts
     * them, so a handler built with objects that do not match its kind fails with a
     * ClassCastException when invoked.
     */
    public final Object owner;
    public final Object target;
    public final Object arg;

    public ActivityResultHandler(Object owner, Object target, Object arg, int kind) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Builds a kind 1 handler; here the context goes into arg and the location into target, in a
     * different order from the general constructor's parameters.
     */
    public ActivityResultHandler(DeleteFragment fragment, Context context, StorageLocation location) {
        super(1);
        this.kind = 1;
        this.owner = fragment;
        this.arg = context;
        this.target = location;
    }

    @Override
    public Unit invoke(Object a) {
        switch (kind) {
        case 0: {
            Bundle bundle = (Bundle) a;
            DeleteFragment fragment = (DeleteFragment) owner;
            // With no bundle the fragment just moves on through advanceQueue; with one, the tree
            // picker opens and a kind 2 handler gets fragment as owner, location as target and the
            // item's file path as arg.
            if (bundle != null) {
                MediaItem itemLocal = (MediaItem) arg;
                String path = itemLocal.getFilePath();
                StorageLocation location = (StorageLocation) target;
                fragment.launchSecond(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), new ActivityResultHandler(fragment, location, path, 2));
            } else {
                fragment.advanceQueue();
            }
            return Unit.INSTANCE;
        }
        case 1: {
            Intent intent = (Intent) a;
            DeleteFragment fragment = (DeleteFragment) owner;
            Uri uri;
            // The assignment inside the condition means uri is read only for a non-null intent, so
            // a null intent or an intent without data both take the else branch.
            if (intent != null && (uri = intent.getData()) != null) {
                Context context = (Context) arg;
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    // The read and write grants are made persistable so the tree stays usable
                    // across restarts, then the URI is stored on the location and the screen
                    // refreshed.
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                StorageLocation location = (StorageLocation) target;
                location.saveAccessUri(context, uri);
                fragment.updateUi();
            } else {
                fragment.advanceQueue();
            }
            return Unit.INSTANCE;
        }
        case 2: {
            Intent intent = (Intent) a;
            DeleteFragment fragment = (DeleteFragment) owner;
            var context = fragment.getContext();
            // Without a context nothing at all happens, not even advanceQueue.
            if (context != null) {
                if (intent != null) {
                    Uri safUri = intent.getData();
                    if (safUri != null) {
                        Context ctx = context;
                        TreeDocument saf = TreeDocument.fromTreeUri(ctx, safUri);

                        // The timestamp in the name keeps the probe from clashing with a file
                        // already in the tree.
                        String fileName = "radioplayer_" + System.currentTimeMillis() + ".txt";

                        Context docContext = saf.context;
                        Uri treeUri = saf.uri;
                        Uri uri = null;
                        // If createDocument throws or returns null, uri and ref stay null, the
                        // whole probe is skipped, testSuccess stays false and the deny dialog is
                        // shown.
                        try {
                            uri = DocumentsContract.createDocument(docContext.getContentResolver(), treeUri, "text/plain", fileName);
                        } catch (Exception ignored) {}

                        TreeDocument ref = null;
                        if (uri != null) {
                            ref = new TreeDocument(docContext, uri);
                        }

                        boolean testSuccess = false;
                        if (ref != null) {
                            StorageLocation location = (StorageLocation) target;
                            // The probe made through the tree is looked up as a File made from the
                            // location's path and the file name; if it exists, the picked tree
                            // matches the location, so the grant is kept and saved for it.
                            var testFile = new File(androidx.lifecycle.v_2.i(location.getPath(), "/", fileName));
                            if (testFile.exists()) {
                                testSuccess = true;
                                ctx.getContentResolver().takePersistableUriPermission(safUri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                location.saveAccessUri(ctx, safUri);
                            }

                            // Otherwise each ancestor of the path in arg is tried from the nearest
                            // upward, e.g. for "/s/a/b" it checks "/s/a", then "/s", then "/", and
                            // stops when getParentFile returns null.
                            if (!testSuccess) {
                                var originalFile = new File((String) arg);
                                File parent = originalFile.getParentFile();
                                while (parent != null) {
                                    var parentTestFile = new File(androidx.lifecycle.v_2.i(parent.getPath(), "/", fileName));
                                    if (parentTestFile.exists()) {
                                        Check.checkParameter("checkedRenameSaf:フォルダ指定:" + parent.getPath(), "text");
                                        testSuccess = true;
                                        ctx.getContentResolver().takePersistableUriPermission(safUri,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        Check.checkValue(parent.getPath(), "getPath(...)");
                                        // The first folder holding the probe is stored together
                                        // with the tree URI, and break ends the search there.
                                        location.persistUri(ctx, safUri, parent.getPath());
                                        break;
                                    }
                                    parent = parent.getParentFile();
                                }
                            }

                            // The probe is deleted whether the check passed or not, but only when
                            // it was created.
                            ref.delete();
                        }

                        if (testSuccess) {
                            fragment.updateUi();
                        } else {
                            String string = fragment.getString(R.string.storage_title_delete_deny);
                            Check.checkValue(string, "getString(...)");

                            var dialog = new MessageDialog();
                            var f = new Bundle();
                            f.putString("message", string);
                            dialog.setArguments(f);
                            // The denial dialog closes through ResultCallback kind 2, which calls
                            // advanceQueue, so after a failed grant the queue moves on to the next
                            // item.
                            fragment.bindDataWithRefresh(dialog, "saf failed", new ResultCallback(fragment, 2));
                        }
                    } else {
                        fragment.advanceQueue();
                    }
                } else {
                    fragment.advanceQueue();
                }
            }
            return Unit.INSTANCE;
        }
        // Same probe as kind 2, for the rename screen: success continues with applyRename, failure
        // shows the rename denial closed through ResultCallback2 kind 0.
        case 3: {
            Intent intent = (Intent) a;
            RenameFragment fragment = (RenameFragment) owner;
            var context = fragment.getContext();
            // Unlike kind 2, a missing context, intent or URI ends here without calling anything
            // on the fragment.
            if (context != null && intent != null) {
                Uri safUri = intent.getData();
                if (safUri != null) {
                    Context ctx = context;
                    TreeDocument saf = TreeDocument.fromTreeUri(ctx, safUri);

                    String fileName = "radioplayer_" + System.currentTimeMillis() + ".txt";

                    Context docContext = saf.context;
                    Uri treeUri = saf.uri;
                    Uri uri = null;
                    try {
                        uri = DocumentsContract.createDocument(docContext.getContentResolver(), treeUri, "text/plain", fileName);
                    } catch (Exception ignored) {}

                    TreeDocument ref = null;
                    if (uri != null) {
                        ref = new TreeDocument(docContext, uri);
                    }

                    boolean testSuccess = false;
                    if (ref != null) {
                        StorageLocation location = (StorageLocation) target;
                        var testFile = new File(androidx.lifecycle.v_2.i(location.getPath(), "/", fileName));
                        if (testFile.exists()) {
                            testSuccess = true;
                            ctx.getContentResolver().takePersistableUriPermission(safUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            location.saveAccessUri(ctx, safUri);
                        }

                        if (!testSuccess) {
                            var originalFile = new File((String) arg);
                            File parent = originalFile.getParentFile();
                            while (parent != null) {
                                var parentTestFile = new File(androidx.lifecycle.v_2.i(parent.getPath(), "/", fileName));
                                if (parentTestFile.exists()) {
                                    Check.checkParameter("checkedRenameSaf:フォルダ指定:" + parent.getPath(), "text");
                                    testSuccess = true;
                                    ctx.getContentResolver().takePersistableUriPermission(safUri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    Check.checkValue(parent.getPath(), "getPath(...)");
                                    location.persistUri(ctx, safUri, parent.getPath());
                                    break;
                                }
                                parent = parent.getParentFile();
                            }
                        }

                        ref.delete();
                    }

                    if (testSuccess) {
                        fragment.applyRename();
                    } else {
                        String string = fragment.getString(R.string.storage_title_rename_deny);
                        Check.checkValue(string, "getString(...)");

                        var dialog = new MessageDialog();
                        var f = new Bundle();
                        f.putString("message", string);
                        dialog.setArguments(f);
                        fragment.bindDataWithRefresh(dialog, "saf failed", new ResultCallback2(fragment, 0));
                    }
                }
            }
            return Unit.INSTANCE;
        }
        case 4: {
            Bundle bundle = (Bundle) a;
            RenameFragment fragment = (RenameFragment) owner;
            // With a bundle the tree picker opens with a kind 3 handler; without one the rename
            // screen closes through finishOnUiThread.
            if (bundle != null) {
                MediaItem itemLocal = (MediaItem) arg;
                String path = itemLocal.getFilePath();
                StorageLocation location = (StorageLocation) target;
                fragment.launchSecond(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), new ActivityResultHandler(fragment, location, path, 3));
            } else {
                fragment.finishOnUiThread();
            }
            return Unit.INSTANCE;
        }
        // Kind 5 has the Context in owner and the RenameFragment in arg; it keeps the grant
        // without any probe and goes on with applyRename, while a null intent or URI does nothing.
        case 5: {
            Intent intent = (Intent) a;
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Context context = (Context) owner;
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    StorageLocation location = (StorageLocation) target;
                    location.saveAccessUri(context, uri);
                    ((RenameFragment) arg).applyRename();
                }
            }
            return Unit.INSTANCE;
        }
        case 6: {
            Bundle bundle = (Bundle) a;
            PlayerFragment fragment = (PlayerFragment) owner;
            // Command 4400 is sent first, whatever the result.
            fragment.dispatchCommand(null, 4400, null);
            if (bundle != null) {
                List<Integer> list = (List<Integer>) target;
                update: {
                    if (list != null) {
                        // A missing index (-1) means num is added; an index means the entry there
                        // is changed, and num 0 at an index means that entry is removed.
                        int index = bundle.getInt("index", -1);
                        int num = bundle.getInt("num", 0);
                        if (index >= 0) {
                            if (num == 0) {
                                // The last remaining entry is never removed, so the list keeps at
                                // least one value.
                                if (list.size() == 1) {
                                    break update;
                                }
                                list.remove(index);
                            } else {
                                // The slot is zeroed first so contains finds num only in other
                                // entries; e.g. [10,30] with index 0 and num 30 drops the slot and
                                // leaves [30], while num 20 gives [20,30].
                                list.set(index, 0);
                                if (list.contains(num) && list.size() > 1) {
                                    list.remove(index);
                                } else {
                                    list.set(index, num);
                                }
                            }
                        } else {
                            // Adding skips 0 and values already in the list.
                            if (num == 0 || list.contains(num)) {
                                break update;
                            }
                            list.add(Integer.valueOf(num));
                        }
                        if (list.size() > 1) {
                            // Ascending order, e.g. [30,10] becomes [10,30].
                            Collections.sort(list);
                        }
                    }
                }
                ArrayList items = AppState.items;
                SettingsManager save = AppHelper.getSaveData();
                // The list is saved even when break update skipped the edit, joined like "10,30"
                // under the key held in arg.
                String join = TextUtils.join(",", (List) target);
                String key = (String) this.arg;
                save.setString(key, join);
                save.save();

                // The skip buttons and the home screen widgets are refreshed to show the saved
                // list.
                fragment.setupSkipButtons();
                var context = fragment.getContext();
                if (context != null) {
                    RadioWidgetProvider.updateWidgets(context, WidgetControl.class);
                }
            }
            return Unit.INSTANCE;
        }
        default: {
            Bundle bundle = (Bundle) a;
            Check.checkParameter(bundle, "bundle");
            // Bundle.getInt gives 0 when "num" is absent; the value goes into the fragment's map
            // under the key in target and is shown in the TextView in arg.
            Integer valueOf = bundle.getInt("num");
            PlayerSettingsFragment fragment = (PlayerSettingsFragment) owner;
            fragment.getSkipSecondsByKey().put((String) target, valueOf);
            fragment.showSecondsText((TextView) arg, valueOf);
            return Unit.INSTANCE;
        }
        }
    }
}
