package com.raldeto.tnt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldeto.tnt.app.TntFranceApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import site.ProgrammeSiteServer;

/**
 * Screens under Robolectric against the programme site's stand-in. An AsyncTask's background work
 * runs on its own thread while the caller waits; its result is delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

  @BeforeClass public static void startSite() throws Exception {
    ProgrammeSiteServer.start();
  }

  @Before public void runTasksInTurn() {
    ShadowPausedAsyncTask.overrideExecutor(task -> {
      Thread thread = new Thread(task);
      thread.start();
      try {
        thread.join();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
  }

  /** The database outlives the test's application otherwise, as it would a process. */
  @After public void closeDatabase() throws Exception {
    Field instance = TntFranceApp.class.getDeclaredField("instance");
    instance.setAccessible(true);
    if (instance.get(null) != null) {
      TntFranceApp.getDatabase(context()).close();
      instance.set(null, null);
    }
  }

  /** Glide too: a load that an earlier test left running would hold its key, and its result is lost. */
  @After public void tearDownGlide() throws Exception {
    Method tearDown = Glide.class.getDeclaredMethod("tearDown");
    tearDown.setAccessible(true);
    tearDown.invoke(null);
  }

  protected static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Idles the main looper until done holds, for work on other threads; gives up after 5 s. */
  protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
      Thread.sleep(100);
      idle();
    }
  }

  protected static void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
  }

  protected static void setTelevision() {
    shadowOf((UiModeManager) context().getSystemService(Context.UI_MODE_SERVICE))
        .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
  }

  /** Robolectric's activities report the focus that a test gives them. */
  protected static void focus(Activity activity, View view) {
    shadowOf(activity).setCurrentFocus(view);
  }

  protected static Intent nextStarted(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  @SuppressWarnings("unchecked")
  protected static <T> T field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(owner);
  }

  /** The row at position, created and bound as the list would show it. */
  @SuppressWarnings("unchecked")
  protected static View row(RecyclerView list, int position) {
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  /** Each row's text: "# " and the channel for a header, the programme's title for an item. */
  protected static List<String> rows(RecyclerView list) {
    List<String> rows = new ArrayList<>();
    for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
      View row = row(list, position);
      TextView header = row.findViewById(R.id.tvChannelTitle);
      rows.add(header != null ? "# " + header.getText() : text(row, R.id.tvTitle));
    }
    return rows;
  }

  protected static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
