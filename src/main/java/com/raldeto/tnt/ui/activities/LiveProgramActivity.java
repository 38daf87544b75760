/*
 * Shows a two-column grid of what is airing now on a fixed set of channels, scraped from a
 * TV-listing web page, with search by channel name, category chips and D-pad handling for TV
 * devices. onCreate sets up the grid and a banner ad, then loadProgram starts ProgramLoader, which
 * downloads and parses the page off the main thread into mChannelMapProgram and then, on the main
 * thread, builds one ProgramSection per channel and the category chips. That map is the shared
 * state: the search listener and the chip listener each build a fresh SectionedRecyclerViewAdapter
 * from it, and filtredCategory carries the checked chip into item binding. Section positions and
 * chip indexes stored as view tags let the key handlers move focus between chips, rows and the
 * bottom navigation.
 */
package com.raldeto.tnt.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.raldeto.tnt.R;
import com.raldeto.tnt.mvp.common.utils.ConnectivityUtils;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.utils.AndroidUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import info.guardianproject.netcipher.NetCipher;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Uses the inherited navigationView and supplies the layout and checked navigation item through
 * the two overrides at the end of the class.
 */
public class LiveProgramActivity extends BaseActivity {

  private static final String TAG = LiveProgramActivity.class.getName();

  private SectionedRecyclerViewAdapter sectionAdapter;

  private RecyclerView recyclerView;

  private LinearLayout progressViewContainer;

  /**
   * Channel name to its programmes, in the order set by initChannelMapProgram. Parsing only
   * appends to lists that already exist, so the keys never change during a load, and the map is
   * empty only after doInBackground clears it on a failed download.
   */
  private LinkedHashMap<String, List<Program>> mChannelMapProgram = new LinkedHashMap<>();

  private LinearLayout emptyView;

  private LinearLayout navigationViewContainer;

  /**
   * Distinct category strings collected from the parsed programmes, sorted before the chips are
   * built, so chip tag i is the category at index i.
   */
  List<String> programmeTypeList = new ArrayList<>();

  /**
   * Chips in creation order, filled only on TV devices; a chip's tag equals its index here, which
   * the key handlers use to reach its neighbours.
   */
  List<Chip> chips = new ArrayList<>();

  private ChipGroup chipGroup;

  private SearchView searchView;

  private AdView adView;

  /**
   * Category of the checked chip, or empty when no chip is checked. onBindItemViewHolder compares
   * each row's category with it to choose the label colour, and the search listener leaves it
   * untouched.
   */
  private String filtredCategory = "";

  /**
   * Placement used only by the fallback banner loaded when the first ad fails.
   */
  private String placementId = "YOUR_VUNGLE_PLACEMENT_ID";

  private String fabPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    navigationViewContainer = findViewById(R.id.navigation_view_container);

    // The channel keys must exist before loading starts, because populateProgram discards any
    // channel whose name is not already a key.
    initChannelMapProgram();
    sectionAdapter = new SectionedRecyclerViewAdapter();
    recyclerView = findViewById(R.id.recyclerview);
    emptyView = findViewById(R.id.emptyView);
    progressViewContainer = findViewById(R.id.progress);

    // Two spans per row: the lookup below gives a header both spans and every programme card one,
    // so cards sit two per row under a full-width channel header.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        switch (sectionAdapter.getSectionItemViewType(position)) {
          case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER: // header row spans both columns
            return 2;
          default:
            return 1;
        }
      }
    });

    recyclerView.setLayoutManager(gridLayoutManager);

    // On TV the grid itself can take focus and passes it on to its rows, which
    // onBindItemViewHolder also makes focusable.
    if (AndroidUtils.isAndroidTV(this)) {
      recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      recyclerView.setFocusable(true);
      recyclerView.setFocusableInTouchMode(true);
    }

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Slides the bottom navigation out while scrolling down and back while scrolling up,
        // clamped to its height. With a height of 150 and a current offset of 100, dy 80 gives
        // min(150, 180) = 150 (fully hidden), and dy -120 gives max(0, -20) = 0 (fully shown).
        if (!AndroidUtils.isAndroidTV(LiveProgramActivity.this))
          navigationViewContainer.setTranslationY(
              Math.max(0, Math.min(navigationView.getHeight(),
                  navigationViewContainer.getTranslationY() + dy)));
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      }
    });

    // Status bar colouring needs Lollipop or later; translucency is cleared first, since a
    // translucent status bar would not show the solid colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.BLACK);
    }
    // Starts the download before the ad setup, so programme loading does not wait for the ad view.
    loadProgram();
    // On TV the bottom navigation takes initial focus with the current-programme item checked; the
    // null check guards against a layout without it.
    if (AndroidUtils.isAndroidTV(this)) {
      if (navigationView != null) {
        navigationView.requestFocus();
        navigationView.getMenu().findItem(R.id.navigation_now).setChecked(true);
      }
    }

    // Instantiate an AdView view
    adView = new AdView(this, fabPlacementId, AdSize.BANNER_HEIGHT_90);
    // Find the Ad Container
    LinearLayout adContainer = findViewById(R.id.banner_container);
    // Add the ad view to your activity layout
    adContainer.addView(adView);

    // When the first banner fails, a banner from the second SDK is tried, but only if that SDK is
    // already initialized; otherwise the failed view stays in the container.
    AdListener adListener = new AdListener() {
      @Override public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(TAG, "AdError : " + adError.getErrorCode() + adError.getErrorMessage());
        if (!Vungle.isInitialized()) {
          return;
        }
        AdConfig adConfig = new AdConfig();
        adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);

        Banners.loadBanner(placementId, adConfig.getAdSize(), new LoadAdCallback() {
          @Override public void onAdLoad(String loadedPlacementId) {
            // The banner is swapped in only if it can actually be shown for this placement and
            // size; the callback's placement argument is not used.
            if (Banners.canPlayAd(placementId, adConfig.getAdSize())) {
              VungleBanner vungleBanner =
                  Banners.getBanner(placementId, adConfig.getAdSize(), vunglePlayAdCallback);
              // Removes the failed first banner so the container holds only the replacement.
              adContainer.removeAllViews();
              adContainer.addView(vungleBanner);
            }
          }

          @Override public void onError(String placementId, VungleException exception) {
            Log.e(TAG, "BannerInfo Vungle: " + exception.getMessage() + exception.getExceptionCode());
          }
        });
      }

      @Override public void onAdLoaded(Ad ad) {
        // Ad loaded callback
      }

      @Override public void onAdClicked(Ad ad) {
        // Ad clicked callback
      }

      @Override public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
      }
    };
    adView.setAdListener(adListener);
    // Request an ad
    adView.loadAd();
  }

  @Override protected void onDestroy() {
    // Releases the banner before the activity itself is torn down.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  /**
   * Downloads only when connected; otherwise shows the reload view, whose retry button runs this
   * same check again, so pressing it while still offline keeps the reload view up.
   */
  private void loadProgram() {
    if (ConnectivityUtils.isConnected(this)) {
      findViewById(R.id.reload_view).setVisibility(View.GONE);
      new ProgramLoader().execute();
    } else {
      findViewById(R.id.reload_view).setVisibility(View.VISIBLE);
      Button btnRetry = findViewById(R.id.btn_retry);
      btnRetry.setOnClickListener(v -> {
        loadProgram();
      });
    }
  }

  private class ProgramLoader extends AsyncTask<Void, Void, Void> {

    /**
     * Runs on the main thread before the download; the progress view stays visible until
     * onPostExecute, and the search listener relies on that to skip filtering mid-load.
     */
    @Override protected void onPreExecute() {
      super.onPreExecute();
      progressViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on a background thread and writes mChannelMapProgram, which is read again only in
     * onPostExecute. Only IOException is handled here; any other exception from parsing escapes
     * the method.
     */
    @Override protected Void doInBackground(Void... voids) {

      try {
        enableSSL();
        String link = "https://www.programme-tv.net/programme/en-ce-moment.html";
        // The connection is opened through NetCipher rather than a plain URL connection.
        HttpsURLConnection urlConnection = NetCipher.getHttpsURLConnection(link);
        urlConnection.connect();
        // readLine strips line breaks, so the page is joined into one string before Jsoup parses
        // it with the page address as its base URI.
        StringBuilder sb = new StringBuilder();
        // The reader is closed and the connection released even when the read fails.
        try (BufferedReader reader =
            new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
          String line;
          while ((line = reader.readLine()) != null) {
            sb.append(line);
          }
        } finally {
          urlConnection.disconnect();
        }
        Document doc = Jsoup.parse(String.valueOf(sb), link);
        populateProgram(doc);
      } catch (IOException e) {
        Log.e(TAG, "IOException :", e);
        // Clearing makes onPostExecute show the empty view instead of a partly filled grid.
        mChannelMapProgram.clear();
      }

      return null;
    }

    // Installs a default socket factory that uses the platform's trusted certificates.
    private void enableSSL() {
      try {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    /**
     * Walks each channel group and card block, reads the channel name and logo, then builds two
     * Program objects from the card's first and last broadcast cards. Ids run 0, 1 for the first
     * card, 2, 3 for the next, and so on, counted only over cards that are kept.
     */
    private void populateProgram(Document doc) {
      int id = 0;

      for (Element playListCard : doc.select("div.bouquet-epgGrid")
          .select("div.bouquet-channelGroup")) {
        //extracting bouquet-cards
        for (Element playListCardList : playListCard.select("div.bouquet-cards")) {
          // region channel property
          Element channelLogoItem =
              playListCardList.select("div.bouquet-cardsChannel").get(0).select("div.bouquet-cardsChannelItem").get(0);
          // get(0) on each step requires the channel block and its name heading to be present; a
          // missing element throws IndexOutOfBoundsException rather than IOException.
          Elements links = playListCardList.select("div.bouquet-cardsChannel")
              .get(0)
              .select("h2.bouquet-cardsChannelName")
              .get(0)
              .select("a.bouquet-cardsChannelItemLink");
          // Drops the screen-reader spans so the text is just the visible channel name, which must
          // match a map key exactly to be kept.
          links.select("span.sr-only").remove();

          String channelName = links.text();
          // Read before the skip checks below, so the logo markup must parse even for cards that
          // are then skipped.
          String channelLinkLogo = getImageLogo(channelLogoItem);
          // endregion

          if (playListCardList.select("div.mainBroadcastCard.first.reverse").isEmpty()) {
            continue;
          }

          if (playListCardList.select("div.mainBroadcastCard.last.reverse").isEmpty()) {
            continue;
          }

          Element mainBroadCastCardFirst =
              playListCardList.select("div.mainBroadcastCard.first.reverse").get(0);

          Element mainBroadCastCardLast =
              playListCardList.select("div.mainBroadcastCard.last.reverse").get(0);

          Element placeholderFirst = mainBroadCastCardFirst.select("div.mainBroadcastCard-infos")
              .get(0);
          String timeItemFirst = placeholderFirst.select("div.mainBroadcastCard-leading").text();

          Element placeholderLast = mainBroadCastCardLast.select("div.mainBroadcastCard-infos")
              .get(0);
          String timeItemLast = placeholderLast.select("div.mainBroadcastCard-leading").text();

          String titleItemFirst = placeholderFirst.select("h3.mainBroadcastCard-title").text();

          String titleItemLast = placeholderLast.select("h3.mainBroadcastCard-title").text();

          // first() assumes a title heading exists; a heading with no anchor gives an empty href.
          String linkFirst = placeholderFirst.select("h3.mainBroadcastCard-title")
              .first().select("a").attr("href");

          String linkLast = placeholderLast.select("h3.mainBroadcastCard-title")
              .first().select("a").attr("href");

          String programCategoryFirst =
              placeholderFirst.select("div.mainBroadcastCard-type").text();

          String programCategoryLast = placeholderLast.select("div.mainBroadcastCard-type")
              .text();

          // Either link is empty when the picture markup is missing, since getImageLink returns ""
          // at the first absent level.
          String thumbFirstLink = getImageLink(mainBroadCastCardFirst);
          String thumbLastLink = getImageLink(mainBroadCastCardLast);

          // region
          String durationProgramFirst =
              placeholderFirst.select("div.mainBroadcastCard-time").text();
          // The time text is split on spaces: "A B" gives duration "A" and state "B"; a single
          // token leaves the state empty, and empty text splits to one empty string, so index 0 is
          // always safe. Tokens after the second are ignored.
          String[] durationPropertiesFirst = durationProgramFirst.split(" ");

          String durationFirst = durationPropertiesFirst[0];
          String diffusionStateFirst = "";

          if (durationPropertiesFirst.length > 1) {
            diffusionStateFirst = durationPropertiesFirst[1];
          }
          // endregion

          // region
          String durationProgramLast = placeholderLast.select("div.mainBroadcastCard-time").text();
          String[] durationPropertiesLast = durationProgramLast.split(" ");

          String durationLast = durationPropertiesLast[0];
          String diffusionStateLast = "";

          if (durationPropertiesLast.length > 1) {
            diffusionStateLast = durationPropertiesLast[1];
          }
          // endregion

          // region first program object
          Program programFirst = new Program();
          programFirst.setId(id++);
          programFirst.setChannelName(channelName);
          programFirst.setTime(timeItemFirst);
          programFirst.setName(titleItemFirst);
          programFirst.setCategory(programCategoryFirst);
          programFirst.setDuration(durationFirst);
          programFirst.setDiffusionState(diffusionStateFirst);
          programFirst.setThumbnailLink(thumbFirstLink);
          programFirst.setChannelLinkLogo(channelLinkLogo);
          programFirst.setLink(linkFirst);
          // endregion

          //region last program object
          Program programLast = new Program();
          programLast.setId(id++);
          programLast.setChannelName(channelName);
          programLast.setTime(timeItemLast);
          programLast.setName(titleItemLast);
          programLast.setCategory(programCategoryLast);
          programLast.setDuration(durationLast);
          programLast.setDiffusionState(diffusionStateLast);
          programLast.setThumbnailLink(thumbLastLink);
          programLast.setChannelLinkLogo(channelLinkLogo);
          programLast.setLink(linkLast);
          // endregion

          if (mChannelMapProgram.get(channelName) != null) {
            mChannelMapProgram.get(channelName).add(programFirst);
            mChannelMapProgram.get(channelName).add(programLast);
          }
        }
      }
    }

    /**
     * Back on the main thread after doInBackground. Because the map keeps all its keys unless a
     * download failed, every fixed channel gets a section, including those with no programmes,
     * which then show only a header.
     */
    @Override protected void onPostExecute(Void aVoid) {
      progressViewContainer.setVisibility(View.GONE);

      if (mChannelMapProgram.isEmpty()) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
        // The section index is stored in each ProgramSection and becomes the tag onKeyDown reads
        // to detect the first and last rows.
        int position = 0;
        for (Map.Entry<String, List<Program>> programEntry : mChannelMapProgram.entrySet()) {
          sectionAdapter.addSection(
              new ProgramSection(programEntry.getKey(), programEntry.getValue(), position));
          position++;
        }
        recyclerView.setAdapter(sectionAdapter);

        // Chips are built only after a successful load, since they come from the categories of the
        // loaded programmes.
        populateFilterTags();
      }
    }

    /**
     * Builds the category chips, then a checked-change listener that rebuilds the grid for the
     * checked category or restores it when the check is cleared. On TV each chip also gets a key
     * listener that moves focus through the chip row.
     */
    private void populateFilterTags() {
      for (Map.Entry<String, List<Program>> entryProgram : mChannelMapProgram.entrySet()) {
        for (Program program : entryProgram.getValue()) {
          // contains keeps the list free of duplicates; an empty category string still becomes a
          // chip like any other value.
          if (!programmeTypeList.contains(program.getCategory())) {
            programmeTypeList.add(program.getCategory());
          }
        }
      }

      chipGroup = findViewById(R.id.chip_group);
      // Sorting before the loop makes the tags 0..n-1 follow the alphabetical chip order.
      Collections.sort(programmeTypeList);
      int id = 0;
      for (String programType : programmeTypeList) {
        Chip chip = new Chip(LiveProgramActivity.this);
        chip.setPadding(80, 20, 80, 20);
        chip.setTag(id++);
        chip.setTextSize(15);
        chip.setText(programType);
        chip.setClickable(true);
        chip.setCheckable(true);

        if (AndroidUtils.isAndroidTV(LiveProgramActivity.this)) {
          chip.setFocusable(true);
          chip.setFocusableInTouchMode(true);
          // The D-pad arrows are always consumed, so focus moves only where this listener sends
          // it. CENTER toggles the check state, which fires the group's checked-change listener.
          // Each key acts on its press; its release is consumed too.
          chip.setOnKeyListener((v, keyCode, event) -> {
            // The tag set at creation is this chip's index in chips.
            int idChip = (int) v.getTag();
            Log.e("id", idChip + "");
            boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
              if (down && searchView != null) {
                searchView.requestFocus();
                searchView.setIconified(false);
              }
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
              if (down) recyclerView.requestFocus();
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
              // Left from the first chip (tag 0) does nothing but still consumes the key, so focus
              // stays put.
              if (down && idChip > 0 && idChip < chips.size()) {
                chips.get(idChip - 1).requestFocus();
              }
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
              // Right from the last chip (tag chips.size() - 1) does nothing; the key is still
              // consumed.
              if (down && idChip >= 0 && idChip < chips.size() - 1) {
                chips.get(idChip + 1).requestFocus();
              }
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
              // Toggling the check triggers the group's checked-change listener, which rebuilds
              // the grid for this chip's category.
              if (down) chips.get(idChip).setChecked(!chips.get(idChip).isChecked());
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
              if (down) {
                navigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
                startActivity(new Intent(LiveProgramActivity.this, HomeActivity.class));
              }
              return true;
            }
            return false;
          });
          // Only TV chips are added to chips, so on other devices the list stays empty.
          chips.add(chip);

          // Set OnFocusChangeListener to handle the focus change.
          chipGroup.setOnFocusChangeListener((group, isFocused) -> {
            if (isFocused) {
              if (searchView != null) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
              }
              chips.get(0).requestFocus();
            }
          });
        }

        chipGroup.addView(chip);
      }

      // checkedId is the id of the newly checked chip; when the check is cleared no chip matches
      // it and findViewById returns null, which takes the else branch.
      chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
        Chip chip = chipGroup.findViewById(checkedId);

        int positionFilter = 0;
        if (chip != null) {
          String programType = chip.getText().toString();
          filtredCategory = programType;
          NavigableMap<String, List<Program>> navigableMap  = new TreeMap<>();

          // A channel is included when any of its programmes has the chosen category, and then
          // with its whole list, not only the matching programmes; repeated matches just put the
          // same list again.
          for (Map.Entry<String, List<Program>> entryProgram : mChannelMapProgram.entrySet()) {
            for (Program programItem : entryProgram.getValue()) {
              if (programType.equals(programItem.getCategory())) {
                navigableMap.put(entryProgram.getKey(),entryProgram.getValue());
              }
            }
          }
          sectionAdapter = new SectionedRecyclerViewAdapter();
          // The TreeMap orders channels by name, and descendingMap walks them in reverse order, so
          // filtered sections are listed Z to A with positions numbered from 0 in that order.
          for (Map.Entry<String, List<Program>> programEntry :  navigableMap.descendingMap().entrySet()) {
            sectionAdapter.addSection(
                new ProgramSection(programEntry.getKey(), programEntry.getValue(), positionFilter));
            positionFilter++;
          }
          sectionAdapter.notifyDataSetChanged();
          recyclerView.setAdapter(sectionAdapter);

        } else {
          // Clearing the chip restores every channel in the original map order and stops
          // highlighting any category.
          filtredCategory = "";
          sectionAdapter = new SectionedRecyclerViewAdapter();
          for (Map.Entry<String, List<Program>> programEntry : mChannelMapProgram.entrySet()) {
            sectionAdapter.addSection(
                new ProgramSection(programEntry.getKey(), programEntry.getValue(), positionFilter));
            positionFilter++;
          }
          sectionAdapter.notifyDataSetChanged();
          recyclerView.setAdapter(sectionAdapter);
        }
      });
    }
  }

  /**
   * Fixes the channel names and their display order; the spelling must match the scraped names,
   * accented characters included, for populateProgram to keep a channel. Calling it again would
   * replace every list with a new empty one while keeping the order.
   */
  public LinkedHashMap<String, List<Program>> initChannelMapProgram() {

    mChannelMapProgram.put("TF1", new ArrayList<>());
    mChannelMapProgram.put("France 2", new ArrayList<>());
    mChannelMapProgram.put("France 3", new ArrayList<>());
    mChannelMapProgram.put("France 4", new ArrayList<>());
    mChannelMapProgram.put("France 5", new ArrayList<>());
    mChannelMapProgram.put("TF1 S\u00e9ries Films", new ArrayList<>());
    mChannelMapProgram.put("LCI - La Cha\u00eene Info", new ArrayList<>());
    mChannelMapProgram.put("M6", new ArrayList<>());
    mChannelMapProgram.put("Arte", new ArrayList<>());
    mChannelMapProgram.put("C8", new ArrayList<>());
    mChannelMapProgram.put("W9", new ArrayList<>());
    mChannelMapProgram.put("TFX", new ArrayList<>());
    mChannelMapProgram.put("TMC", new ArrayList<>());
    mChannelMapProgram.put("NRJ 12", new ArrayList<>());
    mChannelMapProgram.put("BFMTV", new ArrayList<>());
    mChannelMapProgram.put("CSTAR", new ArrayList<>());
    mChannelMapProgram.put("CNEWS", new ArrayList<>());
    mChannelMapProgram.put("Gulli", new ArrayList<>());
    mChannelMapProgram.put("Franceinfo", new ArrayList<>());
    mChannelMapProgram.put("L'Equipe", new ArrayList<>());
    mChannelMapProgram.put("6ter", new ArrayList<>());
    mChannelMapProgram.put("RMC Story", new ArrayList<>());
    mChannelMapProgram.put("RMC D\u00e9couverte", new ArrayList<>());
    mChannelMapProgram.put("Ch\u00e9rie 25", new ArrayList<>());
    mChannelMapProgram.put("La Cha\u00eene parlementaire", new ArrayList<>());

    return mChannelMapProgram;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_live_program, menu);
    MenuItem item = menu.findItem(R.id.action_search);
    // searchView stays null until the menu is built, which is why the key handlers check it before
    // use.
    searchView = (SearchView) item.getActionView();
    EditText searchEditText = searchView.findViewById(R.id.search_src_text);
    searchEditText.setTextColor(getResources().getColor(R.color.white));
    searchEditText.setTextSize(18);
    searchEditText.setHintTextColor(getResources().getColor(R.color.white));
    ImageView searchIcon = searchView.findViewById(R.id.search_button);
    searchIcon.setColorFilter(Color.WHITE);
    // A large maximum width lets the expanded search field take the whole toolbar.
    searchView.setMaxWidth(4000);
    searchView.setQueryHint(getString(R.string.tappe_name_hint_search));
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        return false;
      }

      // Rebuilds the grid on every change from the full map, so a search ignores any checked chip,
      // while filtredCategory still drives the label colour.
      @Override public boolean onQueryTextChange(String newText) {
        // The progress view shows while the loader fills the map on its thread: the map is read
        // only once onPostExecute has taken it.
        if (progressViewContainer.getVisibility() == View.VISIBLE) {
          return false;
        }
        // filter recycler view
        if (TextUtils.isEmpty(newText)) {
          int position = 0;
          sectionAdapter = new SectionedRecyclerViewAdapter();
          for (Map.Entry<String, List<Program>> programEntry : mChannelMapProgram.entrySet()) {
            sectionAdapter.addSection(
                new ProgramSection(programEntry.getKey(), programEntry.getValue(), position));
            position++;
          }
          sectionAdapter.notifyDataSetChanged();
          recyclerView.setAdapter(sectionAdapter);
        } else {
          int position = 0;
          // Both the query and each channel name are lower-cased with the same locale, so "ch"
          // matches a name containing "Ch" or "CH" anywhere in it.
          String userInput = newText.toLowerCase(Locale.getDefault());
          Set<String> channelNameSet = mChannelMapProgram.keySet();
          // Matches go into a TreeMap, so search results are listed in ascending name order,
          // unlike the unfiltered insertion order.
          NavigableMap<String, List<Program>> filteredProgramMap = new TreeMap<>();
          for (String name : channelNameSet) {
            if (name.toLowerCase(Locale.getDefault()).contains(userInput)) {
              filteredProgramMap.put(name, mChannelMapProgram.get(name));
            }
          }
          sectionAdapter = new SectionedRecyclerViewAdapter();
          for (Map.Entry<String, List<Program>> filteredPlaylist : filteredProgramMap.entrySet()) {
            sectionAdapter.addSection(
                new ProgramSection(filteredPlaylist.getKey(), filteredPlaylist.getValue(),
                    position));
            position++;
          }
          sectionAdapter.notifyDataSetChanged();
          recyclerView.setAdapter(sectionAdapter);
        }
        return true;
      }
    });

    // On TV the search view can take D-pad focus; elsewhere it starts collapsed to its icon.
    if (AndroidUtils.isAndroidTV(this)) {
      searchView.setFocusableInTouchMode(true);
      searchView.setFocusable(true);
    } else {
      searchView.setIconified(true);
    }

    return true;
  }

  /**
   * One channel in the grid: a header with the channel name and logo, followed by one card per
   * programme in its list.
   */
  private class ProgramSection extends StatelessSection {

    String title;
    List<Program> list;
    /**
     * Index of this section in the adapter it was built for; on TV it becomes the row's tag for
     * onKeyDown.
     */
    int positionItem;

    ProgramSection(String title, List<Program> list, int positionId) {
      super(SectionParameters.builder()
          .itemResourceId(R.layout.section_item)
          .headerResourceId(R.layout.section_header)
          .build());

      this.title = title;
      this.list = list;
      this.positionItem = positionId;
    }

    /**
     * Zero for a channel with no programmes, leaving only its header on screen.
     */
    @Override public int getContentItemsTotal() {
      return list.size();
    }

    @Override public RecyclerView.ViewHolder getItemViewHolder(View view) {
      return new ItemViewHolder(view);
    }

    @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final ItemViewHolder itemHolder = (ItemViewHolder) holder;

      // On TV each card is made focusable, tagged with its section's index and, from Marshmallow
      // on, given a foreground drawable.
      if (AndroidUtils.isAndroidTV(itemHolder.rootView.getContext())) {
        itemHolder.rootView.setClickable(true);
        itemHolder.rootView.setFocusableInTouchMode(true);
        itemHolder.rootView.setFocusable(true);
        itemHolder.rootView.setTag(positionItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          itemHolder.rootView.setForeground(
              itemHolder.rootView.getContext().getDrawable(R.drawable.custom_bg));
        }
      }

      final String name = list.get(position).getName();
      final String time = list.get(position).getTime();
      final String link = list.get(position).getLink();
      // The same substring swap as getImageLink; applying it to an already swapped link changes
      // nothing.
      final String thumb = list.get(position)
          .getThumbnailLink()
          .replace("64x90", "355x200");

      final String channelName = list.get(position).getChannelName();

      String programDuration = list.get(position)
          .getDuration();

      String programCategory = list.get(position)
          .getCategory();

      String programState = list.get(position)
          .getDiffusionState();

      // The state label is shown only when the card text had a second token, and hidden otherwise
      // since a recycled row may still show another programme's state.
      if (!programState.isEmpty()) {
        itemHolder.programState.setText(programState);
        itemHolder.programState.setVisibility(View.VISIBLE);
      } else {
        itemHolder.programState.setVisibility(View.GONE);
      }
      itemHolder.programCategory.setText(programCategory);
      if (filtredCategory.equals(programCategory)) {
        itemHolder.programCategory.setTextColor(ContextCompat.getColor(LiveProgramActivity.this, R.color.blue));
      } else {
        itemHolder.programCategory.setTextColor(Color.GRAY);
      }
      itemHolder.programDuration.setText(programDuration);

      itemHolder.tvTitle.setText(name);
      itemHolder.tvTime.setText(time);

      // Thumbnails bypass both Glide's disk and memory caches, so each bind fetches the image
      // again.
      Glide.with(LiveProgramActivity.this).load(thumb)
          .placeholder(R.drawable.ic_channel_holder)
          .fitCenter()
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .skipMemoryCache(true)
          .dontAnimate()
          .into(itemHolder.imgView);

      // Opens the details screen with the programme's link, channel, thumbnail, title, time and
      // category as extras under fixed keys.
      itemHolder.rootView.setOnClickListener(v -> {
        Intent intent = new Intent(LiveProgramActivity.this, DetailsActivity.class);
        intent.putExtra("item_id_extra_key", link);
        intent.putExtra("channel_name_id_extra_key", channelName);
        intent.putExtra("thumb_id_extra_key", thumb);
        intent.putExtra("title_id_extra_key", name);
        intent.putExtra("time_id_extra_key", time);
        intent.putExtra("category_id_extra_key", programCategory);
        startActivity(intent);
      });

      // Shares plain text built from two string resources formatted with the channel name, through
      // a chooser.
      itemHolder.tvShareImageView.setOnClickListener(v -> {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
            String.format(getString(R.string.now_program), channelName));
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            String.format(getString(R.string.share_details_program_text), channelName));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_program)));
      });
    }

    @Override public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
      return new HeaderViewHolder(view);
    }

    /**
     * The logo is taken from the first programme of this channel's list in the full map; a channel
     * with no programmes keeps only its name and gets no click handler.
     */
    @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
      final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

      headerHolder.tvChannelTitle.setText(title);

      if (mChannelMapProgram.get(title) != null && !mChannelMapProgram.get(title).isEmpty()) {
        String linkURL = mChannelMapProgram.get(title).get(0)
            .getChannelLinkLogo()
            .replace("30x30", "200x200");
        Glide.with(LiveProgramActivity.this).load(linkURL)
            .placeholder(R.drawable.ic_channel_holder)
            .centerCrop()
            .dontAnimate()
            .into(headerHolder.imgChannelLogo);

        // Opens the channel's programme list with the channel name and the enlarged logo link.
        headerHolder.viewHolder.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Intent intent = new Intent(LiveProgramActivity.this, ProgramListActivity.class);
            intent.putExtra("channelName", title);
            intent.putExtra("channelThumbnail", linkURL);
            startActivity(intent);
          }
        });
      }
    }
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvChannelTitle;
    private final ImageView imgChannelLogo;
    private final View viewHolder;

    HeaderViewHolder(View view) {
      super(view);

      viewHolder = view;
      tvChannelTitle = view.findViewById(R.id.tvChannelTitle);
      imgChannelLogo = view.findViewById(R.id.imgChannelLogo);
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvTitle;
    public final ImageView imgView;
    private final TextView tvTime;
    public final TextView programDuration;
    public final TextView programCategory;
    public final TextView programState;
    public final ImageView tvLikeImageView;
    public final ImageView tvShareImageView;
    public final View rootView;


    /**
     * The like button exists in the layout but is always hidden here.
     */
    private ItemViewHolder(View view) {
      super(view);

      rootView = view;
      tvTitle = view.findViewById(R.id.tvTitle);
      imgView = view.findViewById(R.id.imgView);
      tvTime = view.findViewById(R.id.tvTime);
      programDuration = view.findViewById(R.id.duration_id);
      programCategory = view.findViewById(R.id.category_id);
      programState = view.findViewById(R.id.program_live_state);
      tvLikeImageView = view.findViewById(R.id.likeImageView);
      tvShareImageView = view.findViewById(R.id.shareImageView);

      tvLikeImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Walks the nested picture markup of a broadcast card and returns "" as soon as any level is
   * missing. The image address comes from src, or from data-src when src does not contain "jpg",
   * and the substring swap is applied to the result.
   */
  private String getImageLink(Element mainBroadCastCard) {

    Elements mainBroadcastCardVisual =
        mainBroadCastCard.select("div.mainBroadcastCard-visual");

    if (mainBroadcastCardVisual.isEmpty()) return "";

    Elements mainBroadcastCardImage =
        mainBroadcastCardVisual.first().select("div.mainBroadcastCard-image");

    if (mainBroadcastCardImage.isEmpty()) return "";

    Elements mainBroadcastCardImageContent =
        mainBroadcastCardImage.first().select("div.mainBroadcastCard-imageContent");

    if (mainBroadcastCardImageContent.isEmpty()) return "";

    Elements picture5_7 =
        mainBroadcastCardImageContent.first().select("div.pictureTagGenerator.pictureTagGenerator-ratio-5-7");

    if (picture5_7.isEmpty()) return "";

    Elements pictureForImage = picture5_7.first().select("img");

    if (pictureForImage.isEmpty()) return "";

    Element img = pictureForImage.first();

    String urlImage = img.attr("src");

    if (!urlImage.contains("jpg")) {
      urlImage = img.attr("data-src");
    }

    return urlImage.replace("64x90", "355x200");
  }

  /**
   * Unlike getImageLink this has no empty checks: get(0) requires both the picture block and its
   * image, or it throws IndexOutOfBoundsException. The address falls back to data-src when src
   * does not contain "png".
   */
  private String getImageLogo(Element channelLogoItem) {

    Elements pictureTagGeneratorNoPlaceholder =
        channelLogoItem.select("div.pictureTagGenerator.pictureTagGenerator-ratio-1-1" + ".noPlaceholder");

    Elements contentLightModeApplyRatio =
        pictureTagGeneratorNoPlaceholder.get(0).select("img.content-lightMode.apply-ratio");

    Element img = contentLightModeApplyRatio.get(0);

    String urlImage = img.attr("src");

    if (!urlImage.contains("png")) {
      urlImage = img.attr("data-src");
    }

    return urlImage.replace("30x30", "200x200");
  }

  /**
   * Only TV devices get custom handling; it branches on the type of the focused view, and keys not
   * handled in a branch return false without reaching the default handling, except when the bottom
   * navigation has focus.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (!AndroidUtils.isAndroidTV(this)) {
      return super.onKeyDown(keyCode, event);
    }
    // A focused chip's tag is its index in chips, read the same way as in the chip key listener.
    if (getCurrentFocus() instanceof Chip) {
      int idChip = (int) getCurrentFocus().getTag();
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        if (idChip > 0 && idChip < chips.size()) {
          chips.get(idChip - 1).setChecked(true);
        }
        return true;
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        if (idChip > 0 && idChip < chips.size()) {
          chips.get(idChip + 1).setChecked(true);
        }
        return true;
      }
    } else if (getCurrentFocus() instanceof SearchView) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        // Down from the search view checks the first chip, which rebuilds the grid for its
        // category; chips must not be empty.
        chips.get(0).setChecked(true);
        return true;
      }
    } else if (getCurrentFocus() instanceof ChipGroup) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        if (searchView != null) {
          searchView.clearFocus();
        }
        chips.get(0).requestFocus();
        return true;
      }
    } else if (getCurrentFocus() instanceof CardView) {
      // A focused card's tag is the section index set in onBindItemViewHolder, so 0 is the first
      // channel.
      int pos = (int) getCurrentFocus().getTag();
      Log.e("posFocused", pos + "");
      Log.e("size", (mChannelMapProgram.size() - 1) + "");
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos == 0) {
        if (searchView != null) {
          searchView.setQuery("", false);
          searchView.setIconified(true);
        }
        chips.get(0).requestFocus();
        return true;
      } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pos == (mChannelMapProgram.size() - 1))) {
        navigationView.requestFocus();
        navigationView.getMenu().findItem(R.id.navigation_now).setChecked(true);
        return true;
      } else if (keyCode == KeyEvent.KEYCODE_BACK) {
        navigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        startActivity(new Intent(LiveProgramActivity.this, HomeActivity.class));
        return true;
      }
    } else if (getCurrentFocus() instanceof BottomNavigationView) {
      // Up from the bottom navigation opens the search view; other keys keep the default handling.
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        if (searchView != null) {
          searchView.requestFocus();
          searchView.setIconified(false);
        }
        return true;
      }
      return super.onKeyDown(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      navigationView.requestFocus();
      navigationView.getMenu().findItem(R.id.navigation_now).setChecked(true);
      return true;
    }
    return false;
  }

  /**
   * Callbacks for the fallback banner; each one only logs the event.
   */
  private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
    @Override public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
      Log.e(TAG, "BannerInfo Vungle onAdEnd: " + wasCallToActionClicked);
    }

    @Override public void onAdStart(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdStart: " + placementId);
    }

    @Override public void onAdViewed(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdViewed: " + placementId);
    }

    @Override public void onAdEnd(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdEnd: " + placementId);
    }

    @Override public void onAdClick(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdClick: " + placementId);
    }

    @Override public void onAdRewarded(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdRewarded: " + placementId);
    }

    @Override public void onAdLeftApplication(String placementId) {
      Log.e(TAG, "BannerInfo Vungle onAdLeftApplication: " + placementId);
    }

    @Override public void onError(String placementId, VungleException exception) {
      Log.e(TAG, "BannerInfo Vungle onError: " + exception.getMessage() + exception.getExceptionCode());
    }
  };

  /**
   * Layout for this screen.
   */
  @Override int getContentViewId() {
    return R.layout.activity_live_program;
  }

  /**
   * Navigation item that onCreate and onKeyDown also check when focus reaches the bottom
   * navigation.
   */
  @Override int getNavigationMenuItemId() {
    return R.id.navigation_now;
  }
}
