/*
 * Opens DetailsActivity with the extras a programme row passes, pointing at a page served by
 * ProgrammeSiteServer, and checks the screen. The title, type and time come from the extras. The
 * synopsis comes from the page, or an empty state appears when the page has none. Offline, a toast
 * is shown. Both the floating button and the menu item start VideoViewActivity for the channel.
 * details idles the main looper after setup, so the page load's result has been delivered before
 * any assertion.
 */
package com.raldeto.tnt.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.raldeto.tnt.R;
import com.raldeto.tnt.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import site.ProgrammeSiteServer;

public class DetailsActivityTest extends ScreenTest {

  /**
   * page is a file name under the site's programmes path. The thumbnail extra is the 355x200 image
   * URL of the same programme.
   */
  private static DetailsActivity details(String page) {
    Intent intent = new Intent(context(), DetailsActivity.class)
        .putExtra("item_id_extra_key", "https://www.programme-tv.net/programmes/" + page)
        .putExtra("channel_name_id_extra_key", "TF1")
        .putExtra("thumb_id_extra_key", "https://www.programme-tv.net/imgs/355x200/journal.jpg")
        .putExtra("title_id_extra_key", "Le journal de 20h")
        .putExtra("time_id_extra_key", "20h00")
        .putExtra("category_id_extra_key", "Information");
    DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    idle();
    return details;
  }

  @Test public void showsTheProgrammeAndLoadsItsSynopsis() throws Exception {
    DetailsActivity details = details("le-journal.html");
    View screen = details.getWindow().getDecorView();
    assertEquals("Le journal de 20h", text(screen, R.id.title));
    assertEquals("Information", text(screen, R.id.type));
    assertEquals("20h00", text(screen, R.id.time));
    assertEquals("Les titres de l'actualité du jour.Suivis de la météo.",
        text(screen, R.id.description));
    assertEquals(View.GONE, details.findViewById(R.id.emptyDetailNews).getVisibility());
    // The image arrives off the main thread, so the looper is idled until the site has logged a
    // request for the same file at 500x300, not the 355x200 URL passed in.
    idleUntil(() -> ProgrammeSiteServer.requests().contains("/imgs/500x300/journal.jpg"));
    assertTrue(ProgrammeSiteServer.requests().contains("/imgs/500x300/journal.jpg"));
  }

  @Test public void aPageWithoutSynopsisShowsTheEmptyState() {
    DetailsActivity details = details("les-experts.html");
    assertEquals(View.VISIBLE, details.findViewById(R.id.emptyDetailNews).getVisibility());
    // Without a synopsis, the label and time containers are hidden as well as the text.
    assertEquals(View.GONE, details.findViewById(R.id.labelContainer).getVisibility());
    assertEquals(View.GONE, details.findViewById(R.id.timeContainer).getVisibility());
  }

  @Test public void offlineShowsAToast() {
    // Only connectivity is switched off and the site stays up, so the toast comes from the
    // connectivity check, not from a failed request.
    setOnline(false);
    details("le-journal.html");
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Il n'y a pas de connexion internet"));
  }

  @Test public void theButtonAndTheMenuItemPlayTheChannelLive() {
    DetailsActivity details = details("le-journal.html");
    details.findViewById(R.id.playTvFloatingActionBar).performClick();
    // Robolectric records the started intent without launching it, so the player is built from
    // that intent by hand.
    Intent live = nextStarted(details);
    assertEquals("TF1", live.getStringExtra("channelName"));
    VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, live).setup().get();
    ViewGroup content = player.findViewById(android.R.id.content);
    ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
    assertEquals("http://localhost/live/TF1.m3u8", video.getVideoURIString());
    // START shows that the player started playback after setting the URI.
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

    shadowOf(details).clickMenuItem(R.id.action_live_streaming);
    // The menu item leads to the same player activity as the button.
    assertEquals(VideoViewActivity.class.getName(), nextStarted(details).getComponent().getClassName());
  }
}
