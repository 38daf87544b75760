/*
 * Drives HomeActivity, whose ViewPager holds one card per channel. A card click opens
 * ProgramListActivity and the card's button opens VideoViewActivity. The bottom navigation leads
 * to LiveProgramActivity and TonightActivity, and remote keys are checked in television mode. home
 * idles the main looper after setup so loaded data is shown before assertions.
 */
package com.raldeto.tnt.ui.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.raldeto.tnt.R;
import com.raldeto.tnt.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends ScreenTest {

  private static HomeActivity home() {
    HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
    idle();
    return home;
  }

  /**
   * Finds the page view tagged with the current item index, which relies on the pager's adapter
   * tagging each page with its position.
   */
  private static View card(HomeActivity home) {
    ViewPager pager = home.findViewById(R.id.viewpager);
    return pager.findViewWithTag(pager.getCurrentItem());
  }

  @Test public void showsACardPerChannel() throws Exception {
    HomeActivity home = home();
    // 25 pages, with TF1's card first.
    assertEquals(25, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
    assertEquals("Programme TV de TF1", text(card(home), R.id.title));
    ImageView logo = card(home).findViewById(R.id.channel_logo);
    // The logo loads asynchronously, so the looper is idled until a drawable is set, for up to
    // five seconds.
    idleUntil(() -> logo.getDrawable() != null);
    assertNotNull(logo.getDrawable());
  }

  @Test public void aCardOpensTheChannelAndItsButtonTheLiveStream() {
    HomeActivity home = home();
    card(home).performClick();
    Intent channel = nextStarted(home);
    assertEquals(ProgramListActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals("TF1", channel.getStringExtra("channelName"));
    // The thumbnail extra here is the android.resource URI of the placeholder drawable, made of
    // the package name and the resource id.
    assertEquals("android.resource://com.raldeto.tnt/" + R.drawable.ic_channel_holder,
        channel.getStringExtra("channelThumbnail"));

    card(home).findViewById(R.id.button).performClick();
    Intent live = nextStarted(home);
    assertEquals(VideoViewActivity.class.getName(), live.getComponent().getClassName());
    assertEquals("TF1", live.getStringExtra("channelName"));

    // Offline, the button starts nothing and shows a toast whose wording ("au internet") differs
    // from the one in DetailsActivity.
    setOnline(false);
    card(home).findViewById(R.id.button).performClick();
    assertNull(nextStarted(home));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Il n'y a pas de connexion au internet"));
  }

  @Test public void theBottomBarOpensNowAndTonight() {
    HomeActivity home = home();
    home.navigationView.setSelectedItemId(R.id.navigation_now);
    // The activity starts only once the main looper advances, so 300 ms of looper time are run
    // before checking.
    ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertEquals(LiveProgramActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    // Going to Now also finishes the home screen.
    assertTrue(home.isFinishing());

    // A new home screen is opened because the first one is already finishing.
    HomeActivity other = home();
    other.navigationView.setSelectedItemId(R.id.navigation_tonight);
    ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertEquals(TonightActivity.class.getName(), nextStarted(other).getComponent().getClassName());
  }

  @Test public void onTelevisionTheRemoteMovesRightAndPlaysACard() {
    setTelevision();
    HomeActivity home = home();
    // How DPAD_RIGHT is handled depends on the focused view, so focus is first placed on the
    // bottom bar.
    focus(home, home.navigationView);
    home.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    assertEquals(LiveProgramActivity.class.getName(), nextStarted(home).getComponent().getClassName());

    CardView card = (CardView) card(home);
    // A full press, down then up, on the focused card in television mode starts the live player.
    card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    Intent live = nextStarted(home);
    assertEquals(VideoViewActivity.class.getName(), live.getComponent().getClassName());
    // The second null shows that the press started exactly one activity.
    assertNull(nextStarted(home));
  }
}
