/*
 * Shows tonight's TV listings for a fixed set of channels in a two-column sectioned grid. onCreate
 * seeds an ordered channel-to-programs map and, when online, starts ProgramLoader. On a background
 * thread the loader fetches an HTML listing page with jsoup, turns each channel's first and last
 * broadcast card into Program objects, and marks the ones found in the favorites table. On the UI
 * thread it then builds one section per channel and one chip per category. Category chips and the
 * search view both rebuild the adapter from that same map, and on TV devices key handlers move
 * focus between the search view, chips, cards and bottom navigation.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.mvp.common.utils.ConnectivityUtils;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.ui.common.ProgramSection;
import com.raldeto.tnt.utils.AndroidUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import info.guardianproject.netcipher.NetCipher;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.BufferedReader;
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

public class TonightActivity extends BaseActivity {

	private static final String TAG = TonightActivity.class.getName();
	private RecyclerView recyclerView;
	private LinearLayout progressViewContainer, emptyView;
	private LinearLayout navigationViewContainer;
	private SearchView searchView;
	/**
	 * Channel name to its programs; the insertion order set in initChannelMapProgram is the
	 * default section order, and populateProgram only fills keys already present here. Written by
	 * the loader's background thread and read afterwards on the UI thread.
	 */
	private LinkedHashMap<String, List<Program>> mChannelMapProgram = new LinkedHashMap<>();
	private SectionedRecyclerViewAdapter sectionAdapter;
	/**
	 * Distinct program categories, sorted before chips are made, so a chip's tag is its index in
	 * this list.
	 */
	List<String> programmeTypeList = new ArrayList<>();
	/**
	 * Category of the checked chip, or empty when none is checked; every ProgramSection built
	 * anywhere in this class receives it.
	 */
	private String filtredCategory = "";
	/**
	 * Filled only on TV devices; the index of each chip equals its tag, which the D-pad handlers
	 * use to find neighbours.
	 */
	List<Chip> chips = new ArrayList<>();
	private AdView adView;
	/**
	 * Used to load, check and fetch the fallback banner, so all three calls must refer to the same
	 * placement.
	 */
	private String placementId = "YOUR_VUNGLE_PLACEMENT_ID";

	@Override
	int getContentViewId() {
		return R.layout.activity_tonight;
	}

	@Override
	int getNavigationMenuItemId() {
		return R.id.navigation_tonight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationViewContainer = findViewById(R.id.navigation_view_container);
		// Must run before loadProgram, because populateProgram drops programs whose channel key
		// was not seeded here.
		initChannelMapProgram();
		sectionAdapter = new SectionedRecyclerViewAdapter();
		recyclerView = findViewById(R.id.recyclerview);
		progressViewContainer = findViewById(R.id.progress);
		emptyView = findViewById(R.id.emptyView);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		// Section headers span both columns and items take one each, so every channel header sits
		// alone on its row with its programs two per row below it. The lookup reads the
		// sectionAdapter field at call time, so it stays correct when later code assigns a new
		// adapter to that field.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {

				int type = sectionAdapter.getSectionItemViewType(position);

				switch (type) {
					case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
						return 2;
					default:
						return 1;
				}
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				if (!AndroidUtils.isAndroidTV(TonightActivity.this)) {
					// Hides the bottom navigation in step with scrolling, clamped between 0 (fully
					// shown) and the navigation height (fully hidden). Example: height 150,
					// current 100, dy 80 gives 180, clamped to 150; a later dy of -200 gives -50,
					// clamped to 0.
					navigationViewContainer.setTranslationY(Math.max(0, Math.min(navigationView.getHeight(), navigationViewContainer.getTranslationY() + dy)));
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

		loadProgram();
		// On TV, initial focus goes to the bottom navigation with this screen's item checked, so
		// the D-pad has a starting point.
		if (AndroidUtils.isAndroidTV(this)) {
			if (null != navigationView) {
				navigationView.requestFocus();
				navigationView.getMenu().findItem(R.id.navigation_tonight).setChecked(true);
			}
		}

		adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		// Only a load error triggers the Vungle fallback, and only if that SDK is already
		// initialized; otherwise the container keeps the failed banner view.
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e(TAG, "AdError : " + adError.getErrorCode() + adError.getErrorMessage());
				if (Vungle.isInitialized()) {
					final AdConfig adConfig = new AdConfig();
					adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);

					Banners.loadBanner(placementId, adConfig.getAdSize(), new LoadAdCallback() {
						@Override
						public void onAdLoad(String id) {
							if (Banners.canPlayAd(placementId, adConfig.getAdSize())) {
								VungleBanner vungleBanner = Banners.getBanner(placementId, adConfig.getAdSize(), vunglePlayAdCallback);
								// The failed banner view is removed first, so the container holds
								// just the Vungle banner.
								adContainer.removeAllViews();
								adContainer.addView(vungleBanner);
							}
						}

						@Override
						public void onError(String id, VungleException e) {
							Log.e(TAG, "BannerInfo Vungle: " + e.getMessage() + e.getExceptionCode());
						}
					});
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		adView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner view before the activity is torn down.
		if (null != adView) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Offline, the reload view is shown and the retry button calls this method again, which checks
	 * connectivity anew; each call that finds a connection starts a new loader.
	 */
	private void loadProgram() {
		if (ConnectivityUtils.isConnected(this)) {
			findViewById(R.id.reload_view).setVisibility(View.GONE);
			new ProgramLoader().execute();
		} else {
			findViewById(R.id.reload_view).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_retry).setOnClickListener(v -> loadProgram());
		}
	}

	/**
	 * doInBackground fills the shared map off the UI thread and onPostExecute builds views from
	 * it. The progress view stays visible for the whole time between the two, and the search
	 * listener uses that visibility to tell whether loading is still in progress.
	 */
	private class ProgramLoader extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// Installs the default SSL socket factory before the HTTPS connection is opened.
				// Its RuntimeException on failure is caught by the catch below like any other
				// error.
				enableSSL();
				HttpsURLConnection connection = NetCipher.getHttpsURLConnection("https://www.programme-tv.net/programme/toutes-les-chaines/");
				connection.connect();
				StringBuilder html = new StringBuilder();
				// The reader is closed and the connection released even when the read fails.
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						// readLine strips line endings, so the page's lines are joined with no
						// separator between them before parsing.
						html.append(line);
					}
				} finally {
					connection.disconnect();
				}
				Document doc = Jsoup.parse(String.valueOf(html));
				populateProgram(doc);
				// Favorites are matched by equal toString() output against every parsed program.
				// This costs favorites × programs comparisons, and a stored favorite that is not
				// on tonight's listing changes nothing.
				final List<Program> programList = TntFranceApp.getDatabase(TonightActivity.this).daoAccessProgram().fetchAllData();
				for (Program p :
						programList) {
					for (Map.Entry<String, List<Program>> stringProgramEntry : mChannelMapProgram.entrySet()) {
						for (Program pt : stringProgramEntry.getValue()) {
							if (pt.toString().equals(p.toString())) {
								pt.setFavorite(true);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure, including an element missing at a get(0) index during parsing,
				// clears the whole map, keys included, so programs parsed before the failure are
				// discarded too.
				Log.e(TAG, "IOException :", e);
				mChannelMapProgram.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			progressViewContainer.setVisibility(View.GONE);
			// The seeded keys keep the map non-empty even when a channel got no programs, so the
			// empty view appears only after the failure path cleared the map.
			if (mChannelMapProgram.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				int position = 0;
				for (Map.Entry<String, List<Program>> pairs : mChannelMapProgram.entrySet()) {
					// The position argument is the section's index in map order; the list argument
					// is passed twice because here the entry value and the map lookup are the same
					// list.
					sectionAdapter.addSection(new ProgramSection(pairs.getKey(), pairs.getValue(), mChannelMapProgram.get(pairs.getKey()), filtredCategory, position));
					position++;
				}

				recyclerView.setAdapter(sectionAdapter);
			}
			// Also runs after a failure; with an emptied map no chips are created.
			populateFilterTags();
		}


		/**
		 * Collects every distinct category, including an empty one when a card had no type element
		 * (jsoup's text() of an empty selection is ""). It then adds one checkable chip per
		 * category in sorted order and wires the chip group's selection to rebuild the grid.
		 */
		private void populateFilterTags() {
			for (Map.Entry<String, List<Program>> pairs : mChannelMapProgram.entrySet()) {
				for (Program p : pairs.getValue()) {
					// contains() keeps the list free of duplicates, at a linear scan per program.
					if (!programmeTypeList.contains(p.getCategory()))
						programmeTypeList.add(p.getCategory());
				}
			}
			ChipGroup chipGroup = findViewById(R.id.chip_group);
			Collections.sort(programmeTypeList);
			int i = 0;
			for (String filter : programmeTypeList) {
				final Chip chip = new Chip(TonightActivity.this);
				// Padding values are in pixels.
				chip.setPadding(80, 20, 80, 20);
				chip.setTag(i++);
				chip.setTextSize(15);
				chip.setText(filter);
				chip.setClickable(true);
				chip.setCheckable(true);
				if (AndroidUtils.isAndroidTV(TonightActivity.this)) {
					chip.setFocusable(true);
					chip.setFocusableInTouchMode(true);
					// Each key acts on its press; its release is consumed too.
					chip.setOnKeyListener((v, keyCode, event) -> {
						int position = (int) v.getTag();
						boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							if (down) recyclerView.requestFocus();
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							if (down && position > 0 && position < chips.size()) {
								chips.get(position - 1).requestFocus();
							}
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if (down && position >= 0 && position < chips.size() - 1) {
								chips.get(position + 1).requestFocus();
							}
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
							if (down) chips.get(position).setChecked(!chips.get(position).isChecked());
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							if (down && null != searchView) {
								searchView.requestFocus();
								searchView.setIconified(false);
							}
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (down) {
								navigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
								startActivity(new Intent(TonightActivity.this, HomeActivity.class));
							}
							return true;
						} else {
							return false;
						}
					});
					chips.add(chip);

					// This is set again for every chip, each time with the same behaviour.
					// Whenever the group itself gains focus, the search is cleared and collapsed,
					// and focus goes to the first chip.
					chipGroup.setOnFocusChangeListener((v, hasFocus) -> {
						if (hasFocus) {
							if (null != searchView) {
								searchView.setQuery("", false);
								searchView.setIconified(true);
							}
							chips.get(0).requestFocus();
						}
					});
				}
				chipGroup.addView(chip);
			}

			chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
				// When nothing is checked, no child has checkedId, so the lookup yields null and
				// the else branch below runs.
				Chip childChip = group.findViewById(checkedId);
				if (childChip != null) {
					filtredCategory = childChip.getText().toString();
					// A TreeMap sorts channels by name and is then read in descending order, so
					// filtered results appear in reverse alphabetical order rather than seeded
					// order. Example: TF1, Arte and M6 match, and they appear as TF1, M6, Arte.
					final NavigableMap<String, List<Program>> filtredMapChannelProgram = new TreeMap<>();
					for (Map.Entry<String, List<Program>> pairs : mChannelMapProgram.entrySet()) {
						for (Program p : pairs.getValue()) {
							if (filtredCategory.equals(p.getCategory())) {
								// Puts the channel's full program list, not only the matching
								// programs; the category itself reaches each section through
								// filtredCategory. Repeated puts for the same channel store the
								// same list again.
								filtredMapChannelProgram.put(pairs.getKey(), pairs.getValue());
							}
						}

					}

					// A new adapter is assigned to the field rather than updated in place, which
					// keeps the span lookup above in step with it.
					sectionAdapter = new SectionedRecyclerViewAdapter();
					int j = 0;
					for (Map.Entry<String, List<Program>> pairs : filtredMapChannelProgram.descendingMap().entrySet()) {
						sectionAdapter.addSection(new ProgramSection(pairs.getKey(), pairs.getValue(), mChannelMapProgram.get(pairs.getKey()), filtredCategory, j));
						j++;
					}
					sectionAdapter.notifyDataSetChanged();
					recyclerView.setAdapter(sectionAdapter);

				} else {
					// No chip is checked: the stored category is reset to empty.
					filtredCategory = "";
					// With no chip checked, the grid is rebuilt from every channel in seeded
					// order.
					sectionAdapter = new SectionedRecyclerViewAdapter();
					int j = 0;
					for (Map.Entry<String, List<Program>> pairs : mChannelMapProgram.entrySet()) {
						sectionAdapter.addSection(new ProgramSection(pairs.getKey(), pairs.getValue(), mChannelMapProgram.get(pairs.getKey()), filtredCategory, j));
						j++;
					}
					sectionAdapter.notifyDataSetChanged();
					recyclerView.setAdapter(sectionAdapter);
				}
			});
		}

		private void enableSSL() {
			// Install a socket factory backed by the platform's default trust managers
			try {
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * For each channel block, reads the channel name and logo, then builds two Programs, one
		 * from the first broadcast card and one from the last. ids rise by 2 for each channel that
		 * has both cards, and a channel lacking either card is skipped.
		 */
		private void populateProgram(Document doc) {
			int id = 0;
			for (Element ele : doc.select("div.bouquet-epgGrid").select("div.bouquet-channelGroup")) {
				final Elements bouquetCards = ele.select("div.bouquet-cards");
				for (Element elementBouquetCard : bouquetCards) {
					Element channelCard = elementBouquetCard.select("div.bouquet-cardsChannel").get(0);
					Element channelLogoItem = channelCard.select("div.bouquet-cardsChannelItem").get(0);
					Elements channelLinks = elementBouquetCard.select("div.bouquet-cardsChannel").get(0).select("h2.bouquet-cardsChannelName").get(0).select("a.bouquet-cardsChannelItemLink");
					// Screen-reader-only spans are removed before text() is read, so they do not
					// become part of the key that must equal a seeded channel name.
					channelLinks.select("span.sr-only").remove();
					String key = channelLinks.text();
					String channelImageLogo = getImageLogo(channelLogoItem);
					if(!elementBouquetCard.select("div.mainBroadcastCard.first.reverse").isEmpty()&&!elementBouquetCard.select("div.mainBroadcastCard.last.reverse").isEmpty()) {
						Elements firstCards = elementBouquetCard.select("div.mainBroadcastCard.first.reverse");
						Elements lastCards = elementBouquetCard.select("div.mainBroadcastCard.last.reverse");
						Element firstCard = firstCards.get(0);
						Element lastCard = lastCards.get(0);
						Element infos = firstCard.select("div.mainBroadcastCard-infos").get(0);
						String time = infos.select("div.mainBroadcastCard-leading").text();
						Element infosAfter = lastCard.select("div.mainBroadcastCard-infos").get(0);
						String timeAfter = infosAfter.select("div.mainBroadcastCard-leading").text();
						String name = infos.select("h3.mainBroadcastCard-title").text();
						String nameAfter = infosAfter.select("h3.mainBroadcastCard-title").text();
						String link = infos.select("h3.mainBroadcastCard-title").first().select("a").attr("href");
						String linkAfter = infosAfter.select("h3.mainBroadcastCard-title").first().select("a").attr("href");
						String category = infos.select("div.mainBroadcastCard-type").text();
						String categoryAfter = infosAfter.select("div.mainBroadcastCard-type").text();
						String imageLink = getImageLink(firstCard);
						String imageLinkAfter = getImageLink(lastCard);
						// Splits the time text on spaces: "52min X" gives duration "52min" and
						// state "X"; text with no space leaves the state ""; empty text gives a
						// duration of "".
						String[] duration = infos.select("div.mainBroadcastCard-time").text().split(" ");
						String durationTime = duration[0];
						String diffusionState = duration.length > 1 ? duration[1] : "";
						String durationTimeAfter = infosAfter.select("div.mainBroadcastCard-time").text().split(" ")[0];
						String diffusionStateAfter = infosAfter.select("div.mainBroadcastCard-time").text().split(" ").length > 1 ? infosAfter.select("div.mainBroadcastCard-time").text().split(" ")[1] : "";
						Program program = new Program();
						program.setId(id);
						id++;
						program.setChannelName(key);
						program.setTime(time);
						program.setName(name);
						program.setCategory(category);
						program.setDuration(durationTime);
						program.setDiffusionState(diffusionState);
						program.setThumbnailLink(imageLink);
						program.setChannelLinkLogo(channelImageLogo);
						program.setLink(link);

						Program after = new Program();
						after.setId(id);
						id++;
						after.setChannelName(key);
						after.setTime(timeAfter);
						after.setName(nameAfter);
						after.setCategory(categoryAfter);
						after.setDuration(durationTimeAfter);
						after.setDiffusionState(diffusionStateAfter);
						after.setThumbnailLink(imageLinkAfter);
						after.setChannelLinkLogo(channelImageLogo);
						after.setLink(linkAfter);

						// Programs for channels not seeded in initChannelMapProgram are dropped
						// here.
						if (mChannelMapProgram.get(key) != null) {
							mChannelMapProgram.get(key).add(program);
							mChannelMapProgram.get(key).add(after);
						}
					}
				}
			}
		}

	}

	/**
	 * Seeds one empty list per channel in display order and returns the same map. Calling it again
	 * would replace every list with a new empty one, discarding loaded programs.
	 */
	public LinkedHashMap<String, List<Program>> initChannelMapProgram() {
		// Nos chaines TNT francaises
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
		mChannelMapProgram.put("BFM TV", new ArrayList<>());
		mChannelMapProgram.put("CSTAR", new ArrayList<>());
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_live_program, menu);

		MenuItem menuItem = menu.findItem(R.id.action_search);
		// searchView stays null until the options menu is created, which is why other handlers
		// check it before use.
		searchView = (SearchView) menuItem.getActionView();
		EditText searchEditText = searchView.findViewById(R.id.search_src_text);
		searchEditText.setTextColor(getResources().getColor(R.color.white));
		searchEditText.setTextSize(18f);
		searchEditText.setHintTextColor(getResources().getColor(R.color.white));
		ImageView searchButton = searchView.findViewById(R.id.search_button);
		searchButton.setColorFilter(Color.WHITE);
		searchView.setFocusable(false);
		// A large max width lets the expanded search view take the full width available to it.
		searchView.setMaxWidth(4000);
		searchView.setQueryHint(getString(R.string.tappe_name_hint_search));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// The progress view shows while the loader fills the map on its thread: the map is
				// read only once onPostExecute has taken it.
				if (progressViewContainer.getVisibility() == View.VISIBLE) {
					return false;
				}

				// An empty query restores every channel in seeded order, still under the current
				// category.
				if (TextUtils.isEmpty(query)) {
					sectionAdapter = new SectionedRecyclerViewAdapter();
					int i = 0;
					for (Map.Entry<String, List<Program>> entry : mChannelMapProgram.entrySet()) {
						sectionAdapter.addSection(new ProgramSection(entry.getKey(), entry.getValue(), mChannelMapProgram.get(entry.getKey()), filtredCategory, i));
						i++;
					}
					sectionAdapter.notifyDataSetChanged();
					recyclerView.setAdapter(sectionAdapter);

				} else {
					// Matching is a case-insensitive substring test on channel names only, not on
					// program titles. Example: "france" matches France 2, France 3, France 4,
					// France 5 and Franceinfo.
					final String searchQuery = query.toLowerCase(Locale.getDefault());
					final Set<String> keys = mChannelMapProgram.keySet();
					final NavigableMap<String, List<Program>> filtredMapChannelProgram = new TreeMap<>();
					for (String key : keys) {
						final String lowerCaseKey = key.toLowerCase(Locale.getDefault());
						if (lowerCaseKey.contains(searchQuery)) {
							filtredMapChannelProgram.put(key, mChannelMapProgram.get(key));
						}
					}
					sectionAdapter = new SectionedRecyclerViewAdapter();
					int i = 0;
					// As with the chip filter, matches are listed in reverse alphabetical order.
					for (Map.Entry<String, List<Program>> entry : filtredMapChannelProgram.descendingMap().entrySet()) {
						sectionAdapter.addSection(new ProgramSection(entry.getKey(), entry.getValue(), mChannelMapProgram.get(entry.getKey()), filtredCategory, i));
						i++;
					}
					sectionAdapter.notifyDataSetChanged();
					recyclerView.setAdapter(sectionAdapter);
				}
				return true;
			}
		});
		return true;
	}


	/**
	 * Walks a fixed chain of nested divs, taking the first match at each level, and returns "" as
	 * soon as a level is missing. It takes src when that contains "jpg", otherwise data-src, and
	 * in the URL it rewrites "64x90" to "355x200".
	 */
	public static String getImageLink(Element ele) {
		Element visual = ele.select("div.mainBroadcastCard-visual").first();
		if (null != visual) {
			Element image = visual.select("div.mainBroadcastCard-image").first();
			if (null != image) {
				Element imageContent = image.select("div.mainBroadcastCard-imageContent").first();
				if (null != imageContent) {
					Element picture = imageContent.select("div.pictureTagGenerator.pictureTagGenerator-ratio-5-7").first();
					if (null != picture) {
						Element img = picture.select("img").first();
						if (null != img) {
							String programImgLink = img.attr("src");
							if (!programImgLink.contains("jpg")) {
								programImgLink = img.attr("data-src");
							}
							return programImgLink.replace("64x90", "355x200");
						}
					}

				}
			}

		}
		return "";
	}

	/**
	 * Takes only the first light-mode img inside the first square picture div, since both loops
	 * break after one pass. It prefers src when that contains "png", otherwise data-src, and
	 * rewrites "30x30" to "200x200".
	 */
	public static String getImageLogo(Element ele) {
		Element channelImgLogo = null;
		final Elements pictureTagGeneratorList = ele.select("div.pictureTagGenerator.pictureTagGenerator-ratio-1-1.noPlaceholder");
		for (Element element : pictureTagGeneratorList) {
			final Elements imgs = element.select("img.content-lightMode.apply-ratio");
			for (Element img : imgs) {
				channelImgLogo = img;
				break;
			}
			break;
		}
		String channelImageUrl = channelImgLogo.attr("src");
		if (!channelImageUrl.contains("png")) {
			channelImageUrl = channelImgLogo.attr("data-src");
		}
		return channelImageUrl.replace("30x30", "200x200");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside TV devices key handling is left to the superclass; on TV the branch is chosen by
		// the type of the focused view.
		if (!AndroidUtils.isAndroidTV(this)) {
			return super.onKeyDown(keyCode, event);
		}

		Log.e("keycode : ", "" + keyCode);
		View focused = getCurrentFocus();

		if (focused instanceof Chip) {
			int position = (int) getCurrentFocus().getTag();
			// On a chip, LEFT and RIGHT check a neighbouring chip, which applies its category
			// through the chip group listener.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (position > 0 && position < chips.size()) {
					chips.get(position - 1).setChecked(true);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (position > 0 && position < chips.size()) {
					chips.get(position + 1).setChecked(true);
				}
				return true;
			} else {
				return false;
			}
		} else if (focused instanceof SearchView) {
			// DOWN from the search view checks the first chip, which filters the grid to that
			// category.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				chips.get(0).setChecked(true);
				return true;
			} else {
				return false;
			}
		} else if (focused instanceof ChipGroup) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (null != searchView) {
					searchView.clearFocus();
				}
				chips.get(0).requestFocus();
				return true;
			} else {
				return false;
			}
		} else if (focused instanceof CardView) {
			// The card's tag is read as an int position. UP at position 0 returns to the chips,
			// and DOWN at the index of the last seeded channel moves to the bottom navigation.
			int position = (int) getCurrentFocus().getTag();
			Log.e("posFocused", "" + position);
			Log.e("size", "" + (mChannelMapProgram.size() - 1));
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
				if (null != searchView) {
					searchView.setQuery("", false);
					searchView.setIconified(true);
				}
				chips.get(0).requestFocus();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == mChannelMapProgram.size() - 1) {
				navigationView.requestFocus();
				navigationView.getMenu().findItem(R.id.navigation_tonight).setChecked(true);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				navigationView.getMenu().findItem(R.id.navigation_home).setChecked(true);
				startActivity(new Intent(this, HomeActivity.class));
				return true;
			} else {
				return false;
			}
		} else if (focused instanceof BottomNavigationView) {
			// UP from the bottom navigation opens the search view; other keys go to the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (null != searchView) {
					searchView.requestFocus();
					searchView.setIconified(false);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		else {
			// For any other focused view, DOWN moves focus to the bottom navigation with this
			// screen's item checked.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				navigationView.requestFocus();
				navigationView.getMenu().findItem(R.id.navigation_tonight).setChecked(true);
				return true;
			} else {
				return false;
			}
		}
	}


	/**
	 * Created with the activity, before onCreate runs, so it exists when the fallback banner
	 * loads; every callback only logs.
	 */
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void onAdEnd(final String id, final boolean completed, final boolean isCTAClicked) {
			Log.e(TAG, "BannerInfo Vungle onAdEnd: " + isCTAClicked);
		}

		@Override
		public void onAdEnd(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdEnd: " + id);
		}

		@Override
		public void onAdStart(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdStart: " + id);
		}

		@Override
		public void onAdViewed(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdViewed: " + id);
		}

		@Override
		public void onAdClick(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdClick: " + id);
		}

		@Override
		public void onAdRewarded(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdRewarded: " + id);
		}

		@Override
		public void onAdLeftApplication(final String id) {
			Log.e(TAG, "BannerInfo Vungle onAdLeftApplication: " + id);
		}

		@Override
		public void onError(final String id, final VungleException cause) {
			Log.e(TAG, "BannerInfo Vungle onError: " + cause.getMessage() + cause.getExceptionCode());
		}
	};
}
