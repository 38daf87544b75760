package com.raldeto.tnt;

import static org.junit.Assert.*;

import com.raldeto.tnt.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void starts() {
    HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
    assertNotNull(a);
  }
}
