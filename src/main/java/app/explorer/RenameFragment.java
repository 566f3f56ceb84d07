package app.explorer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;
import java.util.regex.Pattern;

import androidx.activity.result.ActivityResultLauncher;
import app.input.TaskRunner;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import app.player2.MediaSessionListener;
import bindings.LayoutBinding;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import checks.Check;
import kotlinx.coroutines.CoroutineScopeKt;
import text.StringExtensions;
import views.ViewFinder;

public final class RenameFragment extends BaseFragment implements BackHandler, MediaSessionListener {
    public LayoutBinding binding;
    public String mediaId = "";
    public int playbackState;

    public MediaItem item;
    public String baseName = "";
    public String extension = "";
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public String parentPath;
    public ActivityResultLauncher<IntentSenderRequest> activityResultLauncherRecoverableSecurityException;
    public boolean deleted;
    public String lastName;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        var w = this.getArguments(); if (w != null) {
            var path = w.getString("path");
            if (path != null) {
                List list = TaskMediaPlayer.playlists;
                item = PlaybackHelper.resolveItem(path);
            }
        }
        // 結果を受け取るlauncherを登録
        var contract = new ActivityResultContracts.StartIntentSenderForResult();
        activityResultLauncherRecoverableSecurityException = registerForActivityResult(contract, new TaskRunner(this, 10));
    }

    public final void applyRename() {
        String text = ((EditText) binding.second).getText().toString();
        Check.checkParameter(text, "text");

        // 改行を削除
        String lineSeparator = System.lineSeparator();
        Check.checkValue(lineSeparator, "lineSeparator(...)");
        Pattern nativePattern = Pattern.compile(lineSeparator);
        Check.checkValue(nativePattern, "compile(pattern)");
        text = nativePattern.matcher(text).replaceAll("");
        Check.checkValue(text, "nativePattern.matcher(in…).replaceAll(replacement)");

        // 使用できない文字を置換（サニタイズ）
        text = StringExtensions.replace(text, "\r", "");
        text = StringExtensions.replace(text, "\n", "");
        text = StringExtensions.replace(text, "\\", "￥");
        text = StringExtensions.replace(text, "/", "／");
        text = StringExtensions.replace(text, ":", "：");
        text = StringExtensions.replace(text, "*", "＊");
        text = StringExtensions.replace(text, "?", "？");
        text = StringExtensions.replace(text, "<", "＜");
        text = StringExtensions.replace(text, ">", "＞");
        text = StringExtensions.replace(text, "|", "｜");
        text = StringExtensions.replace(text, "\"", "”");

        // 制御文字削除
        String sanitizeRegex = "[\\u0000-\\u001F]";
        Pattern sanitizeNativePattern = Pattern.compile(sanitizeRegex);
        Check.checkValue(sanitizeNativePattern, "compile(pattern)");
        text = sanitizeNativePattern.matcher(text).replaceAll("");
        Check.checkValue(text, "nativePattern.matcher(in…).replaceAll(replacement)");

        int i = 0;
        int length = text.length() - 1;
        boolean foundStart = false;
        while (i <= length) {
            char charAt = text.charAt(!foundStart ? i : length);
            boolean isWhitespace = Character.isWhitespace(charAt) || Character.isSpaceChar(charAt);
            if (foundStart) {
                if (!isWhitespace) {
                    break;
                }
                length--;
            } else if (isWhitespace) {
                i++;
            } else {
                foundStart = true;
            }
        }
        text = text.subSequence(i, length + 1).toString();

        ((EditText) binding.second).setText(text);

        if (text.length() == 0) {
            setFragmentResult(false, new Intent());
            return;
        }

        var rename = androidx.lifecycle.v_2.h(text, extension);
        if (Check.areEqual(rename, item != null ? item.path : null)) {
            setFragmentResult(false, new Intent());
            return;
        }
        Check.checkParameter("execRename1:name=" + text, "text");

        var itemLocal = item;
        if (itemLocal == null) {
            finishOnUiThread();
            return;
        }
        Context context = getContext();
        if (context == null) {
            finishOnUiThread();
            return;
        }
        var task = new RenameCoroutine(itemLocal, text, this, context, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    public final void finishOnUiThread() {
        var activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> setFragmentResult(false, new Intent()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchCommand(this, 5009, null);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        var newMediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        Check.checkValue(newMediaId, "getString(...)");
        mediaId = newMediaId;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        int state2 = state.getState();
        playbackState = state2;
    }

    @Override
    public boolean isBackHandled() {
        if (((FrameLayout) binding.third).getVisibility() == View.VISIBLE) {
            return true;
        }
        finishDeleted();
        return true;
    }

    public boolean onCloseRequested() {
        if (((FrameLayout) binding.third).getVisibility() == View.VISIBLE) {
            return true;
        }
        finishDeleted();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Check.checkParameter(inflater, "inflater");
        View view = inflater.inflate(2131427428, container, false);
        int id;
        // 必須ビューが揃っていなければ下で例外を投げる
        bind: {
            id = 2131230872;
            Button button = (Button) ViewFinder.find(view, 2131230872);
            if (button == null) break bind;
            id = 2131231052;
            EditText editText = (EditText) ViewFinder.find(view, 2131231052);
            if (editText == null) break bind;
            id = 2131231134;
            ImageButton imageButton = (ImageButton) ViewFinder.find(view, 2131231134);
            if (imageButton == null) break bind;
            id = 2131231198;
            FrameLayout layout = (FrameLayout) ViewFinder.find(view, 2131231198);
            if (layout == null) break bind;
            id = 2131231203;
            if (ViewFinder.find(view, 2131231203) == null) break bind;
            id = 2131231204;
            if (ViewFinder.find(view, 2131231204) == null) break bind;
            id = 2131231358;
            if (ViewFinder.find(view, 2131231358) == null) break bind;
            id = 2131231517;
            TextView textView = (TextView) ViewFinder.find(view, 2131231517);
            if (textView == null) break bind;
            id = 2131231573;
            if (ViewFinder.find(view, 2131231573) == null) break bind;

            this.binding = new LayoutBinding((GestureableFrameLayout) view, button, editText, imageButton, layout,
                    textView);

            imageButton.setOnClickListener(new ActionClickListener2(this, 0));
            ((Button) this.binding.first).setOnClickListener(new ActionClickListener2(this, 1));

            MediaItem item = this.item;
            if (item != null) {
                var name = item.path;
                var index = StringExtensions.lastIndexOf(".", name, 6);
                if (index < 0) {
                    baseName = name;
                    extension = "";
                } else {
                    String substring = name.substring(0, index);
                    Check.checkValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                    baseName = substring;
                    extension = name.substring(index);
                    Check.checkValue(extension, "this as java.lang.String).substring(startIndex)");
                }

                ((EditText) this.binding.second).setText(baseName);
                ((TextView) this.binding.fourth).setText(extension);
            }

            var item2 = this.item;
            parentPath = item2 != null ? item2.getFilePath() : null;

            setupHitCheck((GestureableFrameLayout) this.binding.root);
            return (GestureableFrameLayout) this.binding.root;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** The old and the new path of the last rename, which DispatchRunnable kind 5 reads. */
    public String src;
    public String name;

    @Override
    public boolean handleBackPress() {
        return onCloseRequested();
    }

    /**
     * The rename is done (RenameCoroutine, on the UI thread): the player, the lists and the stored
     * last path follow the new path, and the screen closes with it as its result.
     */
    public final void showRenamed(MediaItem renamedItem) {
        this.src = this.parentPath;
        this.name = this.lastName;
        new app.tasks.DispatchRunnable(this, 5, renamedItem).run();
    }

    public final void showRenameFailed() {
        Context context = getContext();
        if (context != null) {
            android.widget.Toast.makeText(context, jp.gr.java_conf.dbit.radioplayer.R.string.toast_rename_failed, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The rename needs access to the storage. With a callback a dialog asks to grant it, and the
     * callback gets whether the user agreed; without one the denial is shown and the screen closes.
     */
    public final void onUiError(kotlin.jvm.functions.Function1 callback) {
        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            MessageDialog dialog = new MessageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(callback != null ? jp.gr.java_conf.dbit.radioplayer.R.string.message_grant_storage_rename : jp.gr.java_conf.dbit.radioplayer.R.string.storage_title_rename_deny));
            dialog.setArguments(bundle);
            bindDataWithCallback(dialog, "rename error", result -> {
                if (callback != null) {
                    callback.invoke(result != null);
                } else {
                    finishOnUiThread();
                }
                return kotlin.Unit.INSTANCE;
            });
        });
    }

    /** launchSecond for the storage access request; a launch that fails ends the rename. */
    public final void startActivityForResultSafe(Intent intent, kotlin.jvm.functions.Function1 callback) {
        try {
            launchSecond(intent, callback);
        } catch (Exception e) {
            e.printStackTrace();
            finishOnUiThread();
        }
    }

    public final void finishDeleted() {
        var intent = new Intent();
        intent.putExtra("deleted", true);
        if (getParentFragmentManager().isStateSaved()) return;
        setFragmentResult(true, intent);
    }
}
