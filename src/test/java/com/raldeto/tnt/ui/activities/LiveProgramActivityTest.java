/*
 * Drives LiveProgramActivity and provides package-private helpers that any BaseActivity test in
 * the package can call. open sets up a screen and idles the main looper. list, headers, chip and
 * search reach the recycler view, the channel headers, the category chips and the toolbar search.
 * The tests cover one section per channel, empty and offline states, filtering by chip and by
 * search, row state when a holder is rebound, navigation to details, channel and share screens,
 * the banner fallback, and remote keys in television mode. Rows are read through ScreenTest.rows,
 * where "# " marks a header.
 */
package com.raldeto.tnt.ui.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.raldeto.tnt.R;
import com.raldeto.tnt.ScreenTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import site.ProgrammeSiteServer;

public class LiveProgramActivityTest extends ScreenTest {

  /**
   * The loader's background step already ran during setup on the joining executor installed by
   * ScreenTest. Idling then delivers its result.
   */
  static <T extends BaseActivity> T open(Class<T> screen) {
    T activity = Robolectric.setupActivity(screen);
    idle();
    return activity;
  }

  static RecyclerView list(BaseActivity activity) {
    return activity.findViewById(R.id.recyclerview);
  }

  /**
   * Keeps only header rows, each still carrying its "# " prefix.
   */
  static List<String> headers(BaseActivity activity) {
    List<String> rows = rows(list(activity));
    rows.removeIf(row -> !row.startsWith("# "));
    return rows;
  }

  /**
   * Matches chips by their visible text. An unknown category fails the test instead of returning
   * null.
   */
  static Chip chip(BaseActivity activity, String category) {
    ChipGroup chips = activity.findViewById(R.id.chip_group);
    for (int i = 0; i < chips.getChildCount(); i++) {
      Chip chip = (Chip) chips.getChildAt(i);
      if (chip.getText().toString().equals(category)) {
        return chip;
      }
    }
    throw new AssertionError("No chip " + category);
  }

  static SearchView search(BaseActivity activity) {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // The search box is the action view of the toolbar's search menu item.
    return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
  }

  @Test public void loadsASectionPerSeededChannelWithItsTwoProgrammes() {
    LiveProgramActivity now = open(LiveProgramActivity.class);
    List<String> rows = rows(list(now));
    // 25 channel headers plus 8 programme rows gives 33. The first seven rows show TF1 and France
    // 2 with two programmes each, then France 3's header.
    assertEquals(25 + 8, rows.size());
    assertEquals(Arrays.asList("# TF1", "Le journal de 20h", "Les Experts", "# France 2", "Météo", "Un film du soir",
        "# France 3"), rows.subList(0, 7));
    // A channel that is not among the loaded channels gets no section at all.
    assertFalse(rows.contains("# Paris Première"));

    // Row 1 is TF1's first programme, marked "Direct". Row 2 is its next programme, which has a
    // different duration and a hidden state label.
    View live = row(list(now), 1);
    assertEquals("20h00", text(live, R.id.tvTime));
    assertEquals("40min", text(live, R.id.duration_id));
    assertEquals("Direct", text(live, R.id.program_live_state));
    assertEquals(View.VISIBLE, live.findViewById(R.id.program_live_state).getVisibility());
    View later = row(list(now), 2);
    assertEquals("50min", text(later, R.id.duration_id));
    assertEquals(View.GONE, later.findViewById(R.id.program_live_state).getVisibility());
  }

  @Test public void aFailedLoadShowsTheEmptyView() throws Exception {
    // Stopping the site makes the fetch fail. The finally block restarts it so later tests still
    // reach it.
    ProgrammeSiteServer.stop();
    try {
      LiveProgramActivity now = open(LiveProgramActivity.class);
      assertEquals(View.VISIBLE, now.findViewById(R.id.emptyView).getVisibility());
      // A failed load leaves the list with no adapter, whereas ProgramListFragment installs an
      // empty one.
      assertNull(list(now).getAdapter());
    } finally {
      ProgrammeSiteServer.start();
    }
  }

  @Test public void offlineShowsTheReloadViewAndRetryLoadsOnceOnline() {
    setOnline(false);
    LiveProgramActivity now = open(LiveProgramActivity.class);
    assertEquals(View.VISIBLE, now.findViewById(R.id.reload_view).getVisibility());
    now.findViewById(R.id.btn_retry).performClick();
    // Retrying while still offline keeps the reload view up.
    assertEquals(View.VISIBLE, now.findViewById(R.id.reload_view).getVisibility());

    setOnline(true);
    now.findViewById(R.id.btn_retry).performClick();
    // Retrying online starts the loader, and idling delivers its result.
    idle();
    assertEquals(View.GONE, now.findViewById(R.id.reload_view).getVisibility());
    assertEquals(25, headers(now).size());
  }

  @Test public void aCategoryChipKeepsTheChannelsHavingItInReverseOrder() {
    LiveProgramActivity now = open(LiveProgramActivity.class);
    chip(now, "Film").setChecked(true);
    // Only the channels that have a Film programme keep their section.
    assertEquals(Arrays.asList("# France 2", "# Arte"), headers(now));
    View film = row(list(now), 2);
    // Row 2's category text is drawn in the blue colour resource.
    assertEquals(now.getColor(R.color.blue), ((android.widget.TextView) film.findViewById(R.id.category_id)).getCurrentTextColor());

    chip(now, "Film").setChecked(false);
    // Unchecking the chip restores all 25 sections.
    assertEquals(25, headers(now).size());
  }

  /** A press and release of the remote's key on the chip. */
  static void press(View chip, int keyCode) {
    chip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    chip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /** The row bound at first, then bound again at then, as a recycled row is. */
  @SuppressWarnings("unchecked")
  static View rebound(RecyclerView list, int first, int then) {
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
    adapter.bindViewHolder(holder, first);
    // Binding the same holder twice reproduces RecyclerView reuse: any view state set by the first
    // bind stays visible unless the second bind resets it.
    adapter.bindViewHolder(holder, then);
    return holder.itemView;
  }

  /** The headers once the screen has loaded, with a search typed while its loader still ran. */
  static List<String> headersAfterASearchWhileLoading(Class<? extends BaseActivity> screen) throws Exception {
    List<Runnable> loaders = new ArrayList<>();
    // Captures the loader instead of running it, so the screen is open with its load still pending
    // when the query is typed.
    ShadowPausedAsyncTask.overrideExecutor(loaders::add);
    BaseActivity activity = open(screen);
    // false types the query without submitting it.
    search(activity).setQuery("tf", false);
    // Runs the captured loader's background step on its own thread and waits for it. Idling then
    // delivers the result after the search was typed.
    Thread loader = new Thread(loaders.get(0));
    loader.start();
    loader.join();
    idle();
    return headers(activity);
  }

  @Test public void aSearchTypedWhileLoadingLeavesTheLoadedChannelsOnce() throws Exception {
    // 25 headers means each loaded channel appears exactly once and the earlier "tf" query neither
    // filtered nor duplicated them.
    assertEquals(25, headersAfterASearchWhileLoading(LiveProgramActivity.class).size());
  }

  @Test public void aRecycledRowHidesTheStateOfItsLastProgramme() {
    RecyclerView list = list(open(LiveProgramActivity.class));
    assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.program_live_state).getVisibility());
    // Rebinding row 1's holder to row 2 must hide the "Direct" label that row 1 showed.
    assertEquals(View.GONE, rebound(list, 1, 2).findViewById(R.id.program_live_state).getVisibility());
  }

  @Test public void onTelevisionAChipPressOnTheRemoteChecksItOnce() {
    setTelevision();
    LiveProgramActivity now = open(LiveProgramActivity.class);
    // A single press must check the chip exactly once. Toggling it twice would leave it unchecked,
    // and all 25 channels would show.
    press(chip(now, "Film"), KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(Arrays.asList("# France 2", "# Arte"), headers(now));
  }

  @Test public void searchKeepsTheChannelsWhoseNameHasTheText() {
    LiveProgramActivity now = open(LiveProgramActivity.class);
    // "fr" matches names that start with "Fr", so the five France channels remain.
    search(now).setQuery("fr", false);
    assertEquals(Arrays.asList("# France 2", "# France 3", "# France 4", "# France 5", "# Franceinfo"), headers(now));
    // An empty query restores all 25 sections.
    search(now).setQuery("", false);
    assertEquals(25, headers(now).size());
  }

  @Test public void programmeHeaderAndShareOpenTheirScreens() {
    LiveProgramActivity now = open(LiveProgramActivity.class);
    // Clicking a programme row opens DetailsActivity with the six extras that DetailsActivityTest
    // builds by hand.
    row(list(now), 1).performClick();
    Intent details = nextStarted(now);
    assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals("https://www.programme-tv.net/programmes/le-journal.html", details.getStringExtra("item_id_extra_key"));
    assertEquals("TF1", details.getStringExtra("channel_name_id_extra_key"));
    assertEquals("https://www.programme-tv.net/imgs/355x200/journal.jpg", details.getStringExtra("thumb_id_extra_key"));
    assertEquals("Le journal de 20h", details.getStringExtra("title_id_extra_key"));
    assertEquals("20h00", details.getStringExtra("time_id_extra_key"));
    assertEquals("Information", details.getStringExtra("category_id_extra_key"));

    row(list(now), 1).findViewById(R.id.shareImageView).performClick();
    Intent chooser = nextStarted(now);
    // The share intent is wrapped in a chooser, and its subject names the channel.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("En ce moment sur TF1", share.getStringExtra(Intent.EXTRA_SUBJECT));

    // Row 0, TF1's header, opens the channel list with the channel's 200x200 logo URL as its
    // thumbnail.
    row(list(now), 0).performClick();
    Intent channel = nextStarted(now);
    assertEquals(ProgramListActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals("TF1", channel.getStringExtra("channelName"));
    assertEquals("https://www.programme-tv.net/imgs/200x200/tf1.png", channel.getStringExtra("channelThumbnail"));
  }

  @Test public void theFacebookBannerFailsOverToVungle() {
    LiveProgramActivity now = open(LiveProgramActivity.class);
    android.widget.LinearLayout banners = now.findViewById(R.id.banner_container);
    assertTrue(banners.getChildAt(0) instanceof AdView);
    // The Facebook AdView is added first. The switch to Vungle shows only as a log line under the
    // activity's class name that starts with "BannerInfo Vungle: ".
    assertTrue(ShadowLog.getLogsForTag(LiveProgramActivity.class.getName()).stream()
        .anyMatch(log -> log.msg.startsWith("BannerInfo Vungle: ")));
  }

  @Test public void onTelevisionTheBottomBarRoutesTheRemote() {
    setTelevision();
    LiveProgramActivity now = open(LiveProgramActivity.class);
    // In television mode, the bottom bar holds focus when the screen opens.
    assertTrue(now.navigationView.isFocused());
    focus(now, now.navigationView);
    // From the bar, DPAD_RIGHT starts TonightActivity and DPAD_UP expands the search view.
    now.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    assertEquals(TonightActivity.class.getName(), nextStarted(now).getComponent().getClassName());
    now.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    assertFalse(search(now).isIconified());
  }
}
