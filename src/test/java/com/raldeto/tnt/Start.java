package com.raldeto.tnt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see the README), not a test: Robolectric creates the application named in
 * the manifest, then this opens the launcher activity as Android would, with the programme site's
 * stand-in up, and prints the texts that the screen shows.
 */
public class Start extends ScreenTest {

  @Test public void launch() throws Exception {
    Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    idle();
    System.out.println("== " + context().getClass().getSimpleName() + " started " + launcher.getSimpleName() + ", which shows:");
    print(activity.getWindow().getDecorView());
  }

  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
