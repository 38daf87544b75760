/*
 * Tests the screen that lists one channel's programmes. Each test starts ProgramListActivity with
 * a channel name and a thumbnail in its intent, then checks the rows, the empty view, the intent a
 * row click starts, and the offline path.
 */
package com.raldeto.tnt.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.tnt.R;
import com.raldeto.tnt.ScreenTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProgramListActivityTest extends ScreenTest {

  /**
   * Builds, creates, starts and resumes the activity through Robolectric with the two extras the
   * screen reads, then calls idle() so that work queued during setup has run before a test looks
   * at the screen.
   */
  private static ProgramListActivity programs(String channel) {
    Intent intent = new Intent(context(), ProgramListActivity.class)
        .putExtra("channelName", channel)
        .putExtra("channelThumbnail", "https://www.programme-tv.net/imgs/200x200/france-5.png");
    ProgramListActivity activity = Robolectric.buildActivity(ProgramListActivity.class, intent).setup().get();
    idle();
    return activity;
  }

  @Test public void listsEveryProgrammeOfTheChannelInPageOrder() {
    ProgramListActivity activity = programs("France 5");
    assertEquals("France 5", activity.getSupportActionBar().getTitle());
    RecyclerView list = activity.findViewById(R.id.recyclerview);
    assertEquals(Arrays.asList("La grande librairie", "Le monde en face", "C dans l'air"), rows(list));
    assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

    // Row 1 is the second of the three, Le monde en face; clicking it must start DetailsActivity
    // with that programme's page, channel, 355x200 image, title, time and category.
    row(list, 1).performClick();
    Intent details = nextStarted(activity);
    assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals("https://www.programme-tv.net/programmes/monde.html", details.getStringExtra("item_id_extra_key"));
    assertEquals("France 5", details.getStringExtra("channel_name_id_extra_key"));
    assertEquals("https://www.programme-tv.net/imgs/355x200/monde.jpg", details.getStringExtra("thumb_id_extra_key"));
    assertEquals("Le monde en face", details.getStringExtra("title_id_extra_key"));
    assertEquals("21h05", details.getStringExtra("time_id_extra_key"));
    assertEquals("Documentaire", details.getStringExtra("category_id_extra_key"));
  }

  @Test public void aChannelThePageLacksShowsTheEmptyView() {
    // The test takes Gulli as a channel the page lacks; with no rows for it, the empty view must
    // be visible.
    ProgramListActivity activity = programs("Gulli");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
  }

  @Test public void offlineShowsTheToastAndUpFinishes() {
    setOnline(false);
    ProgramListActivity activity = programs("France 5");
    // Only the start of the toast text is compared; the home item must then finish the activity.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Il n'y a pas de connexion internet"));
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }
}
