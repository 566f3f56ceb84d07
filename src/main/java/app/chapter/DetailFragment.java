/*
 * Shows the details of one media item, picked by index from a list of path strings passed in the
 * arguments, with an optional check box for marking items and a result sent back on leaving.
 * onCreate reads and clamps the arguments, and onCreateView binds the views and reads an HTML
 * template from a raw resource. updateUi resolves the item through a per-index cache, fills the
 * template in loadHtml, sets the image in loadImage, and launches ServiceStartJob on scope when
 * details are incomplete. Checked indices live in checkedIndices and are returned by sendResult on
 * back; onDestroyView cancels jobs still running in scope.
 */
package app.chapter;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.ChapterListBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import java.util.Arrays;
import java.util.Collections;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import app.dialog.PlayerAction;
import app.explorer.MediaItem;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.ReplayGainTags;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import text.StringExtensions;
import app.views.ViewLookup;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.struct.PlaylistKind;

/**
 * 概要ページ
 */
public final class DetailFragment extends BaseFragment implements BackHandler {
    /**
     * Position in items of the item shown; onCreate clamps it to 0..size-1, and it is 0 for an
     * empty list.
     */
    public int index;
    public List items;
    public boolean checkable;
    public ArrayList checkedIndices = new ArrayList<>();
    public PlaylistKind playMode = PlaylistKind.Single;
    public String parentDir;
    public ChapterListBinding binding;
    /**
     * Maps an Integer index to the MediaItem resolved for it, so returning to an index reuses the
     * earlier item and its state instead of resolving the path again.
     */
    public final LinkedHashMap trackCache = new LinkedHashMap<>();
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaItem track;
    /**
     * Template read in onCreateView; loadHtml works on copies, so this string keeps its
     * placeholders for the next item.
     */
    public String html;

    public final void sendResult() {
        Bundle bundle = new Bundle();
        // Outside checkable mode the bundle carries no index list, so the receiver finds no key
        // rather than an empty array.
        if (checkable) {
            bundle.putIntArray("param_checked_index_list", CollectionsKt.toIntArray(checkedIndices));
        }
        hideKeyboardAndSendResult(true, bundle);
    }

    public final void updateUi() {
        MediaItem track;
        // A null or empty list leaves track null, so the title is empty and the loading frame is
        // shown.
        if (items != null && !items.isEmpty()) {
            if (trackCache.containsKey(index)) {
                track = (MediaItem) trackCache.get(index);
            } else {
                track = PlaybackHelper.resolveItem((String) items.get(index));
                trackCache.put(index, track);
            }

        } else {
            track = null;
        }
        this.track = track;
        ((CheckBox) binding.c).setOnCheckedChangeListener(null);
        boolean isChecked = checkedIndices.contains(index);
        ((CheckBox) binding.c).setChecked(isChecked);
        ((CheckBox) binding.c).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        MediaItem track2 = this.track;
        String title = track2 != null ? track2.getDisplayName() : null;
        ((TextView) binding.j).setText(title != null ? title : "");
        loadImage();
        loadHtml();
        // The job runs unless the item exists with tags, a comment and dirty set; an item whose
        // comment is null shows the loading frame and starts the job, while a complete one hides
        // the frame at once.
        if (this.track == null || this.track.tags == null || this.track.comment == null || !this.track.dirty) {
            ((FrameLayout) binding.i).setVisibility(View.VISIBLE);
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceStartJob(this, null));
        } else {
            ((FrameLayout) binding.i).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page in steps: placeholders replaced in turn on the template copy, then every '#'
     * replaced with %23 before loadData, since loadData reads its content as a data URL where a
     * bare '#' would cut the page off at that point.
     */
    public final void loadHtml() {
        // Each field placeholder gets its value or an empty string; a null field also has its
        // matching _block placeholder replaced with gone.
        String replace = StringExtensions.replace(html, "%artist%", (track != null ? track.artist : null) != null ? track.artist : "");
        String replace2 = StringExtensions.replace(replace, "%album%", (track != null ? track.album : null) != null ? track.album : "");
        String replace3 = StringExtensions.replace(replace2, "%date%", (track != null ? track.info : null) != null ? track.info : "");
        if ((track != null ? track.artist : null) == null) {
            replace3 = StringExtensions.replace(replace3, "%artist_block%", "gone");
        }
        if ((track != null ? track.album : null) == null) {
            replace3 = StringExtensions.replace(replace3, "%album_block%", "gone");
        }
        if ((track != null ? track.info : null) == null) {
            replace3 = StringExtensions.replace(replace3, "%date_block%", "gone");
        }
        String comment = track != null ? track.comment : null;
        if (comment == null) {
            comment = "";
        }
        String content = comment;
        // The comment counts as HTML if it holds an opening br, div, a or p tag in all lower or
        // all upper case: "one<br>two" goes to %content_html% with the pre block set to gone,
        // while plain "one two" or "<Br>" goes to %content_pre% with the HTML block set to gone.
        if (Pattern.compile("<\\s*(br|BR|div|DIV|a|A|p|P)\\s*/?").matcher(content).find()) {
            replace3 = StringExtensions.replace(StringExtensions.replace(StringExtensions.replace(replace3, "%content_html%", content), "%content_pre_block%", "gone"), "%content_html_block%", "");
        } else {
            replace3 = StringExtensions.replace(StringExtensions.replace(StringExtensions.replace(replace3, "%content_pre%", content), "%content_pre_block%", ""), "%content_html_block%", "gone");
        }
        String path = track != null ? track.getFilePath() : null;
        String replace4 = StringExtensions.replace(replace3, "%path%", path != null ? path : "");
        // A null tag map becomes an empty map, so the loop below finds no values.
        Map<String, String> map = track != null ? (Map) track.tags : null;
        if (map == null) {
            map = Collections.emptyMap();
        }
        Map<String, String> tagMap = map;
        Map<String, String> tags = tagMap;
        StringBuilder tagString = new StringBuilder();
        // Only keys in ReplayGainTags.replayGainKeys are shown, in that list's order, as lines of
        // the form key = value joined by <br/>; absent keys are skipped without leaving empty
        // lines.
        for (String tagKey : ReplayGainTags.replayGainKeys) {
            String value = tags.get(tagKey);
            if (value != null) {
                if (tagString.length() > 0) {
                    tagString.append("<br/>");
                }
                tagString.append(tagKey).append(" = ").append(value);
            }
        }
        ((WebView) binding.k).loadData(StringExtensions.replace(StringExtensions.replace(replace4, "%tags%", tagString != null ? tagString.toString() : ""), "#", "%23"), "text/html; charset=utf-8", "utf-8");
    }

    public final void loadImage() {
        // The drawable may be null, which clears any image left from the previous item.
        Drawable drawable = track != null ? track.getIcon() : null;
        ((ImageView) binding.g).setImageDrawable(drawable);
        // Only when the item has no icon yet and the image check box is checked is a
        // PlaybackChangeHandler added to the item's children list before the item is passed to
        // m_2.A.
        if ((track != null ? track.icon : null) == null && ((CheckBox) binding.d).isChecked() && track != null) {
            MediaItem track2 = track;
            track2.children.add(new PlaybackChangeHandler(this, track2, 0));
            com.google.android.gms.internal.auth.m_2.A(track2);
        }
    }

    @Override
    public final void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // Without arguments every field keeps its default: index 0, items null, an empty check
        // list and Single mode.
        BaseBundle args = getArguments();
        if (args != null) {
            index = args.getInt("param_index");
            String[] listFile = args.getStringArray("param_list");
            List items;
            // Arrays of length 0 or 1 become immutable lists; longer ones are copied into a new
            // ArrayList.
            if (listFile == null || listFile.length == 0) {
                items = Collections.emptyList();
            } else if (listFile.length == 1) {
                items = Collections.singletonList(listFile[0]);
            } else {
                items = new ArrayList<>(Arrays.asList(listFile));
            }
            this.items = items;
            checkable = args.getBoolean("param_checkable");
            int[] checkedIndexList = args.getIntArray("param_checked_index_list");
            ArrayList checkedList;
            if (checkedIndexList != null) {
                checkedList = new ArrayList<>(checkedIndexList.length);
                for (int checkedIndex : checkedIndexList) {
                    checkedList.add(Integer.valueOf(checkedIndex));
                }
            } else {
                checkedList = new ArrayList<>();
            }
            this.checkedIndices = checkedList;
            // A missing mode falls back to "single" before parsing.
            String mode = args.getString("param_play_mode", "single");
            playMode = PlaybackHelper.parseMode(mode != null ? mode : "single");
            parentDir = args.getString("param_parent_dir");
            int itemsSize = items != null ? items.size() : 0;
            // Clamps index into the list: with 3 items, index 5 becomes 2; with no items it first
            // becomes -1 and then 0 below.
            if (index >= itemsSize) {
                index = itemsSize - 1;
            }
            if (index < 0) {
                index = 0;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427421, container, false);

        // Every view looked up here must be present in the layout
        Button button = (Button) ViewLookup.findChildById(view, 2131230864);
        // Each failed lookup throws a NullPointerException whose message names the missing
        // resource.
        if (button == null) {
            throw missingView(view, 2131230864);
        }
        CheckBox checkBox = (CheckBox) ViewLookup.findChildById(view, 2131230922);
        if (checkBox == null) {
            throw missingView(view, 2131230922);
        }
        CheckBox checkBox2 = (CheckBox) ViewLookup.findChildById(view, 2131230937);
        if (checkBox2 == null) {
            throw missingView(view, 2131230937);
        }
        ImageButton imageButton = (ImageButton) ViewLookup.findChildById(view, 2131231134);
        if (imageButton == null) {
            throw missingView(view, 2131231134);
        }
        ImageButton imageButton2 = (ImageButton) ViewLookup.findChildById(view, 2131231141);
        if (imageButton2 == null) {
            throw missingView(view, 2131231141);
        }
        ImageButton imageButton3 = (ImageButton) ViewLookup.findChildById(view, 2131231145);
        if (imageButton3 == null) {
            throw missingView(view, 2131231145);
        }
        ImageView imageView = (ImageView) ViewLookup.findChildById(view, 2131231156);
        if (imageView == null) {
            throw missingView(view, 2131231156);
        }
        LinearLayout layoutImage = (LinearLayout) ViewLookup.findChildById(view, 2131231195);
        if (layoutImage == null) {
            throw missingView(view, 2131231195);
        }
        // This view and two others below are only checked for presence and are not passed to the
        // binding.
        if ((LinearLayout) ViewLookup.findChildById(view, 2131231204) == null) {
            throw missingView(view, 2131231204);
        }
        if ((ProgressBar) ViewLookup.findChildById(view, 2131231358) == null) {
            throw missingView(view, 2131231358);
        }
        FrameLayout frameLoading = (FrameLayout) ViewLookup.findChildById(view, 2131231359);
        if (frameLoading == null) {
            throw missingView(view, 2131231359);
        }
        TextView textTitle = (TextView) ViewLookup.findChildById(view, 2131231572);
        if (textTitle == null) {
            throw missingView(view, 2131231572);
        }
        if ((TextView) ViewLookup.findChildById(view, 2131231573) == null) {
            throw missingView(view, 2131231573);
        }
        WebView webView = (WebView) ViewLookup.findChildById(view, 2131231623);
        if (webView == null) {
            throw missingView(view, 2131231623);
        }
        binding = new ChapterListBinding((GestureableLinearLayout) view, button, checkBox, checkBox2, imageButton, imageButton2, imageButton3, imageView, layoutImage, frameLoading, textTitle, webView);

        // Buttons share PlayerControlClickListener, told apart by the number 0 to 3 given to its
        // constructor.
        imageButton.setOnClickListener(new PlayerControlClickListener(this, 0));

        ((ImageButton) binding.f).setOnClickListener(new PlayerControlClickListener(this, 1));

        ((ImageButton) binding.e).setOnClickListener(new PlayerControlClickListener(this, 2));

        ((CheckBox) binding.d).setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        // The image check box and the visibility of the image area start from the detail_image
        // preference, default false.
        boolean showImage = AppHelper.getPrefBoolean("detail_image", false);
        ((CheckBox) binding.d).setChecked(showImage);
        ((LinearLayout) binding.h).setVisibility(showImage ? View.VISIBLE : View.GONE);
        ((CheckBox) binding.c).setVisibility(checkable ? View.VISIBLE : View.GONE);
        ((Button) binding.b).setOnClickListener(new PlayerControlClickListener(this, 3));
        // readLine drops line ends, so the template is joined with no newlines between its lines;
        // the reader is closed in finally, and a failure to close is ignored.
        InputStream openRawResource = getResources().openRawResource(2131755010);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
        StringBuilder htmlBuffer = new StringBuilder();
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                htmlBuffer.append(line);
            }
        } catch (IOException e) {
            // sneakyThrow never returns normally, so the IOException itself leaves onCreateView
            // and this throw is not reached.
            throw sneakyThrow(e);
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        }
        String s = htmlBuffer.toString();
        this.html = s;
        ((GestureableLinearLayout) binding.a).setOnTouchListener(new TouchConsumer());
        WebView detailWebView = (WebView) binding.k;
        // Scripts are off, the background is made transparent with color 0, and layer type 1 is
        // software rendering.
        WebSettings settings = detailWebView.getSettings();
        settings.setJavaScriptEnabled(false);
        detailWebView.setBackgroundColor(0);
        detailWebView.setLayerType(1, null);
        // updateUi runs only after html is set, since loadHtml fills that template.
        updateUi();
        GestureableLinearLayout root = ((GestureableLinearLayout) binding.a);
        setupHitCheck(root);
        GestureableLinearLayout root2 = ((GestureableLinearLayout) binding.a);
        return root2;
    }

    private static NullPointerException missingView(View view, int id) {
        // Builds the exception, with the resource's full name in the message, and returns it for
        // the caller to throw.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is not checked at run time, so a checked exception such as IOException
        // leaves the method unchanged even though callers declare nothing.
        throw (T) thrown;
    }

    @Override
    public final void onDestroyView() {
        // Clears the item and cancels the jobs running in scope, which is the scope updateUi launches
        // ServiceStartJob in. The scope itself stays active for the next view.
        super.onDestroyView();
        // With track cleared, later calls to loadHtml or loadImage see no item until updateUi
        // resolves one again.
        track = null;
        JobKt.cancelChildren(scope.getCoroutineContext(), null);
    }

    /** Shows the tags read by serviceStartJob: title, page, and the loading frame hidden. */
    public final void updateTitle() {
        // The continuation is built with the current track and run once, directly on the calling
        // thread.
        new TitleUpdateContinuation(track, this, null).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final boolean isBackHandled() {
        // Back always sends the result and reports the event handled.
        sendResult();
        return true;
    }

    @Override
    public final boolean handleBackPress() {
        // Same as isBackHandled: the result is sent on every back press.
        sendResult();
        return true;
    }

    @Override
    public final void dispatchOrder(PlayerAction order) {
        // Ordinal 1 scrolls the page to the top and ordinal 2 to a Y far past any page height;
        // every other order goes to BaseFragment.
        int ordinal = order.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                super.dispatchOrder(order);
                return;
            } else {
                ((WebView) binding.k).setScrollY(999999999);
                return;
            }
        }
        ((WebView) binding.k).setScrollY(0);
    }
}
