/*
 * Checks application-level wiring under Robolectric. First, the dependency graph hands
 * HomeActivity's presenter and ProgramListActivity's fragment the same ChannelProgramManager.
 * Second, rerunning the application's onCreate clears the stored programmes only when the date
 * saved in shared preferences is not today's date in Paris. Database work goes through
 * inBackground on a pool thread, and private fields are read by reflection through
 * ScreenTest.field.
 */
package com.raldeto.tnt.app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.raldeto.tnt.ScreenTest;
import com.raldeto.tnt.managers.DaoAccessProgram;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.ui.activities.HomeActivity;
import com.raldeto.tnt.ui.activities.ProgramListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TntFranceAppTest extends ScreenTest {

  /**
   * Runs the query on a common-pool thread through supplyAsync and blocks on join, which keeps the
   * database off the test's main thread.
   */
  private static <T> T inBackground(Function<DaoAccessProgram, T> query) {
    return CompletableFuture.supplyAsync(() -> query.apply(TntFranceApp.getDatabase(context()).daoAccessProgram())).join();
  }

  private static SharedPreferences preferences() {
    return context().getSharedPreferences("tnt_france_shared_pref", Context.MODE_PRIVATE);
  }

  /**
   * Stores one Program and saves lastDate as the date, where null removes the key. It then reruns
   * the application's onCreate and returns whatever rows the table still holds.
   */
  private static List<Program> restartWithAFavouriteStored(String lastDate) {
    inBackground(dao -> {
      dao.insertProgram(new Program());
      return null;
    });
    preferences().edit().putString("data_base_expiration_date", lastDate).commit();
    ((TntFranceApp) context()).onCreate();
    return inBackground(DaoAccessProgram::fetchAllData);
  }

  @Test public void theGraphSharesOneChannelProgramManager() throws Exception {
    HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
    Object presenter = field(home, "presenter");
    Intent intent = new Intent(context(), ProgramListActivity.class).putExtra("channelName", "TF1");
    ProgramListActivity programs = Robolectric.buildActivity(ProgramListActivity.class, intent).setup().get();
    Object fragment = programs.getSupportFragmentManager().getFragments().get(0);
    assertNotNull(field(presenter, "countryInfoService"));
    // assertSame rather than assertEquals: both injections must yield the very same object.
    assertSame(field(presenter, "channelProgramManager"), field(fragment, "channelProgramManager"));
  }

  @Test public void aNewParisDayClearsTheFavouritesAndTheFirstLaunchOnlyRecordsTheDate() {
    // Formats the date with the same pattern and Paris zone as the stored date, so the comparison
    // holds whatever the machine's own zone is.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    format.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
    String today = format.format(new Date());
    assertEquals(today, preferences().getString("data_base_expiration_date", null));

    // Trace: with today's date the row survives (1). With 2020/01/01 it is cleared (0) and the
    // date is rewritten to today. With no date the row survives (1) and only today's date is
    // recorded.
    assertEquals(1, restartWithAFavouriteStored(today).size());
    assertEquals(0, restartWithAFavouriteStored("2020/01/01").size());
    assertEquals(today, preferences().getString("data_base_expiration_date", null));
    assertEquals(1, restartWithAFavouriteStored(null).size());
    assertEquals(today, preferences().getString("data_base_expiration_date", null));
  }
}
