/*
 * Tests the tonight screen, a list in which each channel is a header row written "# name" followed
 * by its programme rows. It reuses the LiveProgramActivityTest helpers to open the screen and
 * reach its list, chips and search box. It checks loading, likes that persist across openings,
 * filtering by chip and by search, row recycling and remote-control focus on a television.
 */
package com.raldeto.tnt.ui.activities;

import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.chip;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.headers;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.headersAfterASearchWhileLoading;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.list;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.open;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.press;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.rebound;
import static com.raldeto.tnt.ui.activities.LiveProgramActivityTest.search;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.raldeto.tnt.R;
import com.raldeto.tnt.ScreenTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TonightActivityTest extends ScreenTest {

  /**
   * Reads back, through Robolectric's shadow, which resource the row's star drawable was made
   * from, so a test can tell btn_star_big_on from btn_star_big_off.
   */
  private static int likeImage(TonightActivity tonight, int position) {
    ImageView like = row(list(tonight), position).findViewById(R.id.likeImageView);
    return shadowOf(like.getDrawable()).getCreatedFromResId();
  }

  @Test public void loadsTheFirstAndLastProgrammeOfEachSeededChannel() {
    List<String> rows = rows(list(open(TonightActivity.class)));
    // 30 rows are 24 channel headers plus 6 programmes; the first nine rows show TF1 and France 5
    // with two programmes each and France 2 to 4 with none.
    assertEquals(24 + 6, rows.size());
    assertEquals(Arrays.asList("# TF1", "Les Experts", "Les Experts (suite)", "# France 2", "# France 3", "# France 4",
        "# France 5", "La grande librairie", "C dans l'air"), rows.subList(0, 9));
    assertTrue(rows.contains("Le débat"));
    assertFalse(rows.contains("# Paris Première"));
  }

  @Test public void aLikedProgrammeIsStoredUntilUnliked() {
    TonightActivity tonight = open(TonightActivity.class);
    // Row 1 is Les Experts. Its like must survive a fresh opening and leave the next row, Les
    // Experts (suite), off, and a second click must clear it for the opening after.
    assertEquals(android.R.drawable.btn_star_big_off, likeImage(tonight, 1));
    row(list(tonight), 1).findViewById(R.id.likeImageView).performClick();

    tonight = open(TonightActivity.class);
    assertEquals(android.R.drawable.btn_star_big_on, likeImage(tonight, 1));
    assertEquals(android.R.drawable.btn_star_big_off, likeImage(tonight, 2));
    row(list(tonight), 1).findViewById(R.id.likeImageView).performClick();

    assertEquals(android.R.drawable.btn_star_big_off, likeImage(open(TonightActivity.class), 1));
  }

  @Test public void chipsAndSearchFilterTheChannels() {
    TonightActivity tonight = open(TonightActivity.class);
    // Only France 5 and BFM TV keep a Magazine programme; unchecking the chip brings back all 24
    // headers.
    chip(tonight, "Magazine").setChecked(true);
    assertEquals(Arrays.asList("# France 5", "# BFM TV"), headers(tonight));
    chip(tonight, "Magazine").setChecked(false);
    assertEquals(24, headers(tonight).size());

    // false sets the text without submitting it, so the filter follows the text alone. "tf"
    // matches upper-case names, and the result order differs from the list order, with TF1 last.
    search(tonight).setQuery("tf", false);
    assertEquals(Arrays.asList("# TFX", "# TF1 Séries Films", "# TF1"), headers(tonight));
  }

  @Test public void aSearchTypedWhileLoadingLeavesTheLoadedChannelsOnce() throws Exception {
    // After a search typed during loading, the 24 headers must show each loaded channel once, not
    // twice.
    assertEquals(24, headersAfterASearchWhileLoading(TonightActivity.class).size());
  }

  @Test public void aRecycledRowHidesTheStateOfItsLastProgramme() {
    RecyclerView list = list(open(TonightActivity.class));
    // Le direct du soir shows its live badge; once that row is rebound to position 1, the badge
    // must be hidden rather than kept from the earlier programme.
    int live = rows(list).indexOf("Le direct du soir");
    assertEquals(View.VISIBLE, row(list, live).findViewById(R.id.program_live_state).getVisibility());
    assertEquals(View.GONE, rebound(list, live, 1).findViewById(R.id.program_live_state).getVisibility());
  }

  @Test public void aProgrammeOpensItsDetails() {
    TonightActivity tonight = open(TonightActivity.class);
    View experts = row(list(tonight), 1);
    experts.performClick();
    assertEquals("https://www.programme-tv.net/programmes/les-experts.html",
        nextStarted(tonight).getStringExtra("item_id_extra_key"));
  }

  /**
   * Row 1 is the first programme of TF1, the first channel, and row 0 is TF1's header; onKeyDown
   * is called directly with each d-pad key.
   */
  @Test public void onTelevisionUpFromTheFirstChannelGoesToTheChipsAndDownFromAHeaderToTheBar() {
    setTelevision();
    TonightActivity tonight = open(TonightActivity.class);
    focus(tonight, row(list(tonight), 1));
    tonight.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    assertTrue(((ChipGroup) tonight.findViewById(R.id.chip_group)).getChildAt(0).isFocused());

    focus(tonight, row(list(tonight), 0));
    tonight.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    assertTrue(tonight.navigationView.isFocused());
  }

  @Test public void onTelevisionAChipPressOnTheRemoteChecksItOnce() {
    setTelevision();
    TonightActivity tonight = open(TonightActivity.class);
    // A single DPAD_CENTER must leave the chip checked; if the press toggled it twice, all 24
    // headers would be back.
    press(chip(tonight, "Magazine"), KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(Arrays.asList("# France 5", "# BFM TV"), headers(tonight));
  }
}
