/*
 * Shows and edits the chapter cues of the media now playing, held in a PlaylistEntryAdapter whose
 * items are CueObject start positions in ms and whose items2 are the matching display rows.
 * Media-session callbacks feed it: onMetadataChanged reloads the cues when the media id changes,
 * and onPlaybackStateChanged keeps a position snapshot that highlightCurrentPosition and the add
 * action extrapolate to the present. Edits from ChapterListClickListener end in saveChapters,
 * which writes the cues as JSON to HistoryDatabase under the media path. onCreateView must run
 * first, since most methods throw through Check.throwUninitialized while binding or adapter is
 * null.
 */
package app.chapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.internal.ads.S3_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.CueObject;

import checks.Check;

import history.HistoryDatabase;

import app.dialog.PlayerAction;
import app.dialog.SelectableAdapter;
import app.explorer.ItemActionListener;
import app.explorer.MediaItem;
import app.player.BundleListener;
import app.player.PlaybackHelper;
import app.player2.AppState;
import app.player2.BackHandler;
import app.player2.BaseFragment;
import app.player2.MediaSessionListener;
import app.player2.PlayerCallback;
import app.overlay.AppHelper;
import app.core.DispatchHolder;
import helpers.ViewHelper;
import com.google.gson.Gson;

public final class ChapterListFragment
    extends BaseFragment
    implements 
               BackHandler,
               BundleListener,
               MediaSessionListener,
               PlayerCallback
{
    public static String TAG = "";
    public static List pendingChapters = new ArrayList<>();
    public static final Object chapterLock = new Object();
    /**
     * Last PlaybackStateCompat state code; 3 (STATE_PLAYING) is the only value treated as a moving
     * position.
     */
    public int playbackState;
    /**
     * Media duration in ms from metadata; copied into adapter.fileId, where it ends the last
     * chapter row.
     */
    public long durationMs;
    /**
     * positionMs, positionTimestamp and playbackSpeed form one snapshot from
     * onPlaybackStateChanged; the timestamp is on the SystemClock.elapsedRealtime clock, which is
     * why estimates subtract it from elapsedRealtime().
     */
    public long positionMs;
    public long positionTimestamp;
    public MediaItem currentChapterSource;
    public S3_2 binding;
    public PlaylistEntryAdapter adapter;
    /**
     * Media id whose cues are loaded; onMetadataChanged reloads only when the incoming id differs,
     * and onBundle resets it to "" to force the next reload.
     */
    public String lastMediaId;
    /**
     * Media id of the current metadata, used as the HistoryDatabase key for the saved position and
     * chapters.
     */
    public String path = "";
    public float playbackSpeed = 1.0f;
  /**
   * Returns the index of the last cue starting at or before l, with cues sorted by msec: cues 0,
   * 30000, 90000 give 1 for l = 45000, 2 for l = 100000, and -1 when l precedes the first cue. A
   * null or empty list gives null rather than an index.
   */
  public static final Integer findCueIndex(List list, long l) {
    Integer integer = null;
    if (list != null && !list.isEmpty()) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        if (((CueObject) list.get(i)).msec > l) {
          return i - 1;
        }
      }
      return list.size() - 1;
    }
    return integer;
  }
  /**
   * Selects the cue covering the current position, with the same search as findCueIndex. The
   * snapshot is always extrapolated by elapsed time times speed, but unless playing that estimate
   * is replaced by the position saved in HistoryDatabase, or 0 with no database.
   */
  public final void highlightCurrentPosition() {
    // Estimate the current position from the last reported playback state
    float elapsed = (SystemClock.elapsedRealtime() - this.positionTimestamp) * this.playbackSpeed;
    long l = (long) (this.positionMs + elapsed);
    if (this.playbackState != 3) {
      String path = this.path;
      Check.checkParameter(path, "path");
      synchronized (PlaybackHelper.INSTANCE) {
        HistoryDatabase database = HistoryDatabase.instance;
        l = database != null ? database.getPosition(path) : 0L;
      }
    }
    SelectableAdapter adapter3 = this.adapter;
    if (adapter3 == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    List items = adapter3.items;
    int size = items.size();
    int i = 0;
    while (true) {
      // Ran past every cue: the last one is current; with no cues this yields -1, the same value
      // the adapter starts with.
      if (i >= size) {
        i = items.size() - 1;
        break;
      }
      // First cue starting after the position: the one before it is current, or -1 when the
      // position precedes every cue.
      if (((CueObject) items.get(i)).msec > l) {
        i--;
        break;
      }
      i++;
    }
    PlaylistEntryAdapter adapter = this.adapter;
    if (adapter == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    adapter.setSelectedIndex(i);
  }
  /**
   * Switches between browse and selection layout from the selected count. With 0 selected, the
   * LinearLayout at binding.h and the add FAB at binding.d are VISIBLE (0) and the others GONE
   * (8); with any selection, binding.i, the FlexboxLayout at binding.f and the count text show
   * instead.
   */
  public final void updateVisibility() {
    SelectableAdapter adapter3 = this.adapter;
    if (adapter3 == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    int count = adapter3.getSelectedCount();
    S3_2 binding5 = this.binding;
    if (binding5 == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    int visibility = count == 0 ? 0 : 8;
    ((LinearLayout) binding5.h).setVisibility(visibility);
    binding5 = this.binding;
    if (binding5 == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    visibility = count != 0 ? 0 : 8;
    ((LinearLayout) binding5.i).setVisibility(visibility);
    binding5 = this.binding;
    if (binding5 == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    ((TextView) binding5.k).setText(String.valueOf(count));
    binding5 = this.binding;
    if (binding5 == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    visibility = count != 0 ? 0 : 8;
    ((FlexboxLayout) binding5.f).setVisibility(visibility);
    binding5 = this.binding;
    if (binding5 == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    visibility = count == 0 ? 0 : 8;
    ((FloatingActionButton) binding5.d).setVisibility(visibility);
  }
  /**
   * Serializes the adapter's cue list with Gson and stores it for this path under the
   * PlaybackHelper.INSTANCE lock, the same lock held when positions are read from HistoryDatabase.
   * With no database instance the write is skipped, yet the command and the broadcast still go
   * out.
   */
  public final void saveChapters() {
    ArrayList cueList = AppState.cueList;
    Gson codec = AppHelper.gson();
    SelectableAdapter adapter = this.adapter;
    if (adapter == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    String json = codec.toJson(adapter.items);
    String path = this.path;
    Check.checkNotNull(json);
    Check.checkParameter(path, "path");
    synchronized (PlaybackHelper.INSTANCE) {
      HistoryDatabase database = HistoryDatabase.instance;
      if (database != null) {
        database.storeChapters(path, json);
      }
    }
    dispatchCommand(null, 4500, null);
    WeakReference weakReference = AppService.instanceRef;
    ViewHelper.sendBroadcast("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_SETTING_UPDATE");
  }
  /**
   * Inflates the layout, looks up every required child, builds the S3_2 binding and wires one
   * ChapterListClickListener per button (ids 0 to 4) before creating the adapter. id always holds
   * the view being looked up, so when any lookup returns null the nested ifs fall through to the
   * throw, which names that view's resource.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Check.checkParameter(inflater, "inflater");
    View view = inflater.inflate(2131427418, container, false);
    int id = 2131230843;
    Button clearSelectionButton = (Button) ViewHelper.findChildViewById(view, 2131230843);
    if (clearSelectionButton != null) {
      id = 2131230847;
      Button deleteButton = (Button) ViewHelper.findChildViewById(view, 2131230847);
      if (deleteButton != null) {
        id = 2131231071;
        FloatingActionButton addButton = (FloatingActionButton) ViewHelper.findChildViewById(view, 2131231071);
        if (addButton != null) {
          id = 2131231134;
          ImageButton closeButton = (ImageButton) ViewHelper.findChildViewById(view, 2131231134);
          if (closeButton != null) {
            id = 2131231147;
            ImageButton helpButton = (ImageButton) ViewHelper.findChildViewById(view, 2131231147);
            if (helpButton != null) {
              id = 2131231177;
              FlexboxLayout selectionMenu = (FlexboxLayout) ViewHelper.findChildViewById(view, 2131231177);
              if (selectionMenu != null) {
                id = 2131231198;
                FrameLayout listContainer = (FrameLayout) ViewHelper.findChildViewById(view, 2131231198);
                if (listContainer != null) {
                  id = 2131231203;
                  // This view and the TextView checked just before the binding is built are only
                  // checked for presence and are not kept.
                  if ((LinearLayout) ViewHelper.findChildViewById(view, 2131231203) != null) {
                    id = 2131231204;
                    LinearLayout normalHeader = (LinearLayout) ViewHelper.findChildViewById(view, 2131231204);
                    if (normalHeader != null) {
                      id = 2131231205;
                      LinearLayout selectionHeader = (LinearLayout) ViewHelper.findChildViewById(view, 2131231205);
                      if (selectionHeader != null) {
                        id = 2131231405;
                        MyRecyclerView recyclerView = (MyRecyclerView) ViewHelper.findChildViewById(view, 2131231405);
                        if (recyclerView != null) {
                          id = 2131231525;
                          TextView countText = (TextView) ViewHelper.findChildViewById(view, 2131231525);
                          if (countText != null) {
                            id = 2131231573;
                            if ((TextView) ViewHelper.findChildViewById(view, 2131231573) != null) {
                              this.binding = new S3_2((GestureableFrameLayout) view, clearSelectionButton,
                                      deleteButton, addButton, closeButton, helpButton, selectionMenu, listContainer,
                                      normalHeader, selectionHeader, recyclerView, countText);
                              closeButton.setOnClickListener(new ChapterListClickListener(this, 0));
                              S3_2 binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              ChapterListClickListener listener = new ChapterListClickListener(this, 1);
                              ((Button) binding.b).setOnClickListener(listener);
                              binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              listener = new ChapterListClickListener(this, 2);
                              ((Button) binding.c).setOnClickListener(listener);
                              binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              listener = new ChapterListClickListener(this, 3);
                              ((FloatingActionButton) binding.d).setOnClickListener(listener);
                              binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              listener = new ChapterListClickListener(this, 4);
                              ((ImageButton) binding.e).setOnClickListener(listener);
                              Context context = getContext();
                              // The adapter is created only when a context is attached; without
                              // one it stays null and later adapter access throws through
                              // Check.throwUninitialized.
                              if (context != null) {
                                PlaylistEntryAdapter entryAdapter = new PlaylistEntryAdapter(2131427360, context, new ArrayList<>());
                                // -1 starts with no cue highlighted; items2 begins empty beside
                                // the empty items list so the two stay parallel.
                                entryAdapter.selectedIndex = -1;
                                entryAdapter.items2 = new ArrayList<>();
                                this.adapter = entryAdapter;
                                ArrayList cueList = AppState.cueList;
                                entryAdapter.useOnAirTime = AppHelper.getSaveData().getBoolean("use_onair_time");
                                SelectableAdapter selectableAdapter = this.adapter;
                                if (selectableAdapter == null) {
                                  Check.throwUninitialized("adapter");
                                  throw null;
                                }
                                // Row checkboxes on and handles hidden; row actions go to an
                                // ItemActionListener built with id 4.
                                selectableAdapter.checkboxEnabled = true;
                                selectableAdapter.handlesVisible = false;
                                selectableAdapter.listener = new ItemActionListener(this, 4);
                                PlaybackHelper.getPlaylistStore().getPlaylistInfo().getIndex();
                                binding = this.binding;
                                if (binding == null) {
                                  Check.throwUninitialized("binding");
                                  throw null;
                                }
                                PlaylistEntryAdapter adapter = this.adapter;
                                if (adapter == null) {
                                  Check.throwUninitialized("adapter");
                                  throw null;
                                }
                                ((MyRecyclerView) binding.j).setAdapter(adapter);
                              }
                              binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              GestureableFrameLayout root = (GestureableFrameLayout) binding.a;
                              Check.checkResult(root, "getRoot(...)");
                              setupHitCheck(root);
                              binding = this.binding;
                              if (binding == null) {
                                Check.throwUninitialized("binding");
                                throw null;
                              }
                              GestureableFrameLayout root2 = (GestureableFrameLayout) binding.a;
                              Check.checkResult(root2, "getRoot(...)");
                              return root2;
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  /**
   * Takes the media id as path and the duration, then reloads chapters only when the id differs
   * from lastMediaId, so repeated metadata for the same media keeps the loaded cues and any
   * selection. A null metadata returns before any state changes.
   */
  @Override
  public final void onMetadataChanged(MediaMetadataCompat metadata) {
    Check.checkParameter("onMetadataChanged:" + (metadata != null ? metadata.getString("android.media.metadata.TITLE") : null), "text");
    if (metadata == null) {
      return;
    }
    String mediaId = metadata.getString("android.media.metadata.MEDIA_ID");
    Check.checkResult(mediaId, "getString(...)");
    this.path = mediaId;
    durationMs = metadata.getLong("android.media.metadata.DURATION");
    Check.checkParameter("\u9577\u3055:" + durationMs / 1000 + "sec", "text");
    String dateText = metadata.getString("android.media.metadata.DATE");
    Check.checkParameter("\u958b\u59cb\u6642\u9593:" + new DispatchHolder(dateText), "text");
    String currentId = this.path;
    if (!Check.areEqual(lastMediaId, currentId)) {
      PlaylistEntryAdapter adapter = this.adapter;
      if (adapter == null) {
        Check.throwUninitialized("adapter");
        throw null;
      }
      adapter.clearAll();
      currentChapterSource = PlaybackHelper.findItem(this.path);
      List cues = AppHelper.loadPathList(null, this.path);
      MediaItem source = currentChapterSource;
      Number startTime;
      int onAirSeconds;
      // An unknown item, or a start time of -1, leaves the on-air offset at 0.
      if (source != null && (startTime = com.google.android.gms.internal.auth.m_2.m(source.path)).longValue() != -1L) {
        // Seconds since midnight (Tokyo time) at which the program went on air
        long startMillis = startTime.longValue();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(startMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTime(date);
        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; a 21:30:15 start gives
        // 75600 + 1800 + 15 = 77415.
        int hours = calendar.get(11) * 3600;
        int minutes = calendar.get(12) * 60 + hours;
        onAirSeconds = calendar.get(13) + minutes;
      } else {
        onAirSeconds = 0;
      }
      PlaylistEntryAdapter adapter2 = this.adapter;
      if (adapter2 == null) {
        Check.throwUninitialized("adapter");
        throw null;
      }
      long duration = durationMs;
      Check.checkParameter(cues, "list");
      // fileId gets the duration and mode the on-air offset; both are set before buildCueItems,
      // which receives them to build the rows for the new cues.
      adapter2.fileId = duration;
      adapter2.mode = onAirSeconds;
      adapter2.selectedIndex = -1;
      adapter2.items.clear();
      adapter2.items = cues;
      adapter2.items2 = PlaybackHelper.buildCueItems(cues, adapter2.fileId, adapter2.mode);
      adapter2.reloadItems();
      // Recorded only after the reload, then the current cue is highlighted against the new list.
      lastMediaId = currentId;
      highlightCurrentPosition();
    }
    Check.checkResult(metadata.getDescription().toString(), "toString(...)");
  }
  @Override
  public final void onStart() {
    super.onStart();
    dispatchCommand(this, 5009, null);
  }
  /**
   * Any bundle with a command string ends here: only display_onair_time_changed has an effect,
   * rereading use_onair_time and redrawing every row. Without a command, anything but a task of
   * mediaplayer, a null bundle included, clears the list and resets lastMediaId so the next
   * metadata reloads chapters.
   */
  @Override
  public final void onBundle(Bundle bundle) {
    if (bundle != null) {
      String command = bundle.getString("command");
      if (command != null) {
        if ("display_onair_time_changed".equals(command)) {
          PlaylistEntryAdapter adapter = this.adapter;
          if (adapter == null) {
            Check.throwUninitialized("adapter");
            throw null;
          }
          ArrayList cueList = AppState.cueList;
          adapter.useOnAirTime = AppHelper.getSaveData().getBoolean("use_onair_time");
          PlaylistEntryAdapter adapter2 = this.adapter;
          if (adapter2 == null) {
            Check.throwUninitialized("adapter");
            throw null;
          }
          adapter2.redrawItems(adapter2.items.size());
        }
        return;
      }
    }
    if (!Check.areEqual(bundle != null ? bundle.getString("task") : null, "mediaplayer")) {
      PlaylistEntryAdapter adapter = this.adapter;
      if (adapter == null) {
        Check.throwUninitialized("adapter");
        throw null;
      }
      adapter.clearAll();
      this.lastMediaId = "";
      updateVisibility();
    }
  }
  /**
   * A back press first drops an active selection and keeps the screen open; only with nothing
   * selected does it close. It returns true in both cases, so the press is never passed on.
   */
  @Override
  public final boolean handleBackPress() {
    SelectableAdapter thiz = this.adapter;
    if (thiz == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    if (thiz.selectedItems.size() > 0) {
      SelectableAdapter adapter = this.adapter;
      if (adapter == null) {
        Check.throwUninitialized("adapter");
        throw null;
      }
      adapter.clearSelection();
      updateVisibility();
      return true;
    }
    setFragmentResult(true, null);
    return true;
  }
  /**
   * Only records the snapshot; nothing is redrawn, so the highlight follows the new position only
   * when something later calls highlightCurrentPosition. A null state keeps the old snapshot.
   */
  @Override
  public final void onPlaybackStateChanged(PlaybackStateCompat state) {
    if (state == null) {
      return;
    }
    long position = state.getPosition();
    long seconds = position / 1000;
    int stateCode = state.getState();
    Check.checkParameter("onPlaybackStateChanged:" + stateCode + " : pos = " + seconds, "text");
    this.playbackState = stateCode;
    this.playbackSpeed = state.getPlaybackSpeed();
    this.positionMs = position;
    this.positionTimestamp = state.getLastPositionUpdateTime();
  }
  /**
   * Closes unconditionally, unlike handleBackPress, which first clears any selection.
   */
  @Override
  public final boolean isBackHandled() {
    setFragmentResult(true, null);
    return true;
  }
  /**
   * getHitRect reports the list's bounds in its parent's coordinates, so subtracting left and top
   * makes the gesture point list-relative, e.g. x = 300 with left = 40 becomes 260.
   */
  @Override
  public final void onSwipe(float x, float y) {
    Rect rect = new Rect();
    S3_2 binding = this.binding;
    if (binding == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    ((MyRecyclerView) binding.j).getHitRect(rect);
    SelectableAdapter adapter = this.adapter;
    if (adapter == null) {
      Check.throwUninitialized("adapter");
      throw null;
    }
    adapter.longClickAt(x - rect.left, y - rect.top);
  }
  /**
   * Ordinal 1 scrolls to the first row when the adapter has a RecyclerView, ordinal 2 selects
   * every row, and any other action goes to BaseFragment.
   */
  @Override
  public final void dispatchOrder(PlayerAction action) {
    int ordinal = action.ordinal();
    if (ordinal != 1) {
      if (ordinal != 2) {
        super.dispatchOrder(action);
      } else {
        SelectableAdapter adapter = this.adapter;
        if (adapter == null) {
          Check.throwUninitialized("adapter");
          throw null;
        }
        adapter.selectAll();
      }
    } else {
      SelectableAdapter adapter = this.adapter;
      if (adapter == null) {
        Check.throwUninitialized("adapter");
        throw null;
      }
      RecyclerView recyclerView = adapter.recyclerView;
      if (recyclerView != null) {
        recyclerView.scrollToPosition(0);
      }
    }
  }
  /**
   * Halts any scroll or fling in progress on the list.
   */
  @Override
  public final void onPrepare() {
    S3_2 binding = this.binding;
    if (binding == null) {
      Check.throwUninitialized("binding");
      throw null;
    }
    ((MyRecyclerView) binding.j).stopScroll();
  }
}
