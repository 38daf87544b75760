/*
 * Detail screen for one program. onCreate reads the title, time, category, thumbnail, channel name
 * and detail-page URL from the intent extras and shows the known fields at once. If the device is
 * online, ProgramLoader fetches the page over HTTPS and pulls the synopsis out with Jsoup; it
 * shows a loading view, then either fills the description or switches to an empty state. A play
 * button, and a toolbar action that is visible only while the app bar is fully collapsed, both
 * open VideoViewActivity for the channel. A Facebook banner loads at the bottom; if it fails and
 * Vungle is initialised, a Vungle banner takes its place in the same container.
 */
package com.raldeto.tnt.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.mvp.common.utils.ConnectivityUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import info.guardianproject.netcipher.NetCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DetailsActivity extends AppCompatActivity {
	private static final String TAG = "DetailsActivity";
	/**
	 * These six values all come from the launching intent's extras and are read in onCreate.
	 */
	private String mProgramDetailUrl;
	private String mProgramCategory;
	private String mProgramTime;
	private String mProgramTitle;
	private String mProgramThumb;
	private String mChannelName;

	@BindView(R.id.description)
	TextView mDescriptionView;
	@BindView(R.id.title)
	TextView mTitleView;
	@BindView(R.id.type)
	TextView mTypeView;
	@BindView(R.id.time)
	TextView mTime;
	@BindView(R.id.thumb)
	ImageView mThumbView;

	private LinearLayout mLoadingNewsDetail;
	private LinearLayout mEmptyDetailNews;
	private LinearLayout mLabelContainers;
	private LinearLayout mTimeContainer;

	private AdView adView;
	private Menu menu;
	/**
	 * Vungle placement used both to load and to fetch the fallback banner.
	 */
	private String placementId = "YOUR_VUNGLE_PLACEMENT_ID";

	/**
	 * Asks the app-wide component to inject this instance while it is being built, before onCreate
	 * runs.
	 */
	@Inject
	public DetailsActivity() {
		TntFranceApp.getAppComponent().inject(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programm_detail);
		ButterKnife.bind(this);

		// getExtras() must not be null. Each missing key reads as null.
		mProgramDetailUrl = getIntent().getExtras().getString("item_id_extra_key");
		mChannelName = getIntent().getExtras().getString("channel_name_id_extra_key");
		mProgramThumb = getIntent().getExtras().getString("thumb_id_extra_key");
		mProgramTitle = getIntent().getExtras().getString("title_id_extra_key");
		mProgramTime = getIntent().getExtras().getString("time_id_extra_key");
		mProgramCategory = getIntent().getExtras().getString("category_id_extra_key");

		mTitleView.setText(mProgramTitle);
		mTypeView.setText(mProgramCategory);
		mTime.setText(mProgramTime);

		// mProgramThumb must not be null here. A URL that contains 355x200 is changed to ask for
		// 500x300, so .../355x200/a.jpg becomes .../500x300/a.jpg, and replace changes every
		// occurrence.
		if (mProgramThumb.contains("355x200")) {
			mProgramThumb = mProgramThumb.replace("355x200", "500x300");
		}
		Glide.with(this).load(mProgramThumb).placeholder(R.drawable.ic_channel_holder).into(mThumbView);


		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
		// Shows the live-stream action only while the bar is fully collapsed. scrollRange is read
		// once, on the first callback, and a collapsed bar reports an offset of minus that range;
		// for example, a range of 400 and an offset of -400 add up to 0. isShow makes the hide run
		// once each time the bar leaves the collapsed state.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				if (scrollRange + verticalOffset == 0) {
					isShow = true;
					showOption(R.id.action_live_streaming);
				} else if (isShow) {
					isShow = false;
					hideOption(R.id.action_live_streaming);
				}
			}
		});

		mLoadingNewsDetail = findViewById(R.id.loadingNewsDetail);
		mEmptyDetailNews = findViewById(R.id.emptyDetailNews);
		mLabelContainers = findViewById(R.id.labelContainer);
		mTimeContainer = findViewById(R.id.timeContainer);

		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
		collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
		collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);


		FloatingActionButton floatingActionButton = findViewById(R.id.playTvFloatingActionBar);
		floatingActionButton.setOnClickListener(view -> playTv());
		// The play button gets the first focus, which matters for D-pad input.
		floatingActionButton.requestFocus();

		// When offline, no loader runs, so the loading view never appears and the description
		// keeps its layout text.
		boolean isConnected = ConnectivityUtils.isConnected(this);
		if (isConnected) {
			new ProgramLoader().execute();
		} else {
			Toast.makeText(this, "Il n'y a pas de connexion internet, veuillez verifier que vous étes bien connecté!", Toast.LENGTH_LONG).show();
		}


		String facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
		adView = new AdView(this, facebookPlacementId, AdSize.BANNER_HEIGHT_90);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);

		// Only onError does anything: it logs and then falls back to a Vungle leaderboard banner.
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e(TAG, "AdError : " + adError.getErrorCode() + adError.getErrorMessage());
				// Without a completed Vungle.init, such as the one BaseActivity.onCreate starts,
				// no fallback is tried.
				if (Vungle.isInitialized()) {
					AdConfig adConfig = new AdConfig();
					adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);

					Banners.loadBanner(placementId, adConfig.getAdSize(), new LoadAdCallback() {
						@Override
						public void onAdLoad(String id) {
							// Checks again that the banner can play before getting it. The
							// Facebook view is removed so the Vungle banner takes its place.
							if (Banners.canPlayAd(placementId, adConfig.getAdSize())) {
								VungleBanner vungleBanner = Banners.getBanner(placementId, adConfig.getAdSize(), vunglePlayAdCallback);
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
		// Releases the Facebook banner when the activity is destroyed.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so the scroll listener can change the action later. The action stays
		// hidden until the listener sees the bar fully collapsed.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.menu_details, this.menu);
		hideOption(R.id.action_live_streaming);
		return true;
	}

	private void hideOption(int id) {
		// Uses the stored menu, so onCreateOptionsMenu must have run first.
		MenuItem item = menu.findItem(id);
		item.setVisible(false);
	}

	private void showOption(int id) {
		MenuItem item = menu.findItem(id);
		item.setVisible(true);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_live_streaming:
				playTv();
				return true;
			// The toolbar's up arrow finishes this screen rather than going to a parent screen.
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void playTv() {
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("channelName", mChannelName);
		startActivity(intent);
	}

	/**
	 * Fetches and parses off the main thread. Only the background step writes
	 * textDetailDescription, and it passes the result to onPostExecute.
	 */
	private class ProgramLoader extends AsyncTask<Void, Void, Void> {
		StringBuilder textDetailDescription = new StringBuilder();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingNewsDetail.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// Replaces the process-wide default socket factory before each fetch.
				enableSSL();

				HttpsURLConnection httpsURLConnection = NetCipher.getHttpsURLConnection(mProgramDetailUrl);
				httpsURLConnection.connect();
				StringBuilder sb = new StringBuilder();
				// The reader is closed and the connection released even when the read fails.
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()))) {
					String input;
					while ((input = bufferedReader.readLine()) != null) {
						// readLine strips the line breaks, so the page is joined together without
						// them.
						sb.append(input);
					}
				} finally {
					httpsURLConnection.disconnect();
				}

				Document doc = Jsoup.parse(String.valueOf(sb));

				// The text of the two synopsis spans is joined with no separator. If the page
				// lacks them, Jsoup adds empty strings.
				final Elements descriptions = doc.select("div.synopsis");
				textDetailDescription.append(descriptions.select("span.synopsis-twoPartFirst").text());
				textDetailDescription.append(descriptions.select("span.synopsis-twoPartPart").text());

			} catch (IOException e) {
				// A failure before parsing leaves the builder empty, and onPostExecute then shows
				// the empty state. A RuntimeException from enableSSL is not caught here.
				Log.e(TAG, "IOException :", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			// Skips the UI updates once the activity is finishing, because the task can outlive
			// it.
			if (DetailsActivity.this.isFinishing()) {
				return;
			}
			mLoadingNewsDetail.setVisibility(View.GONE);

			// android.text.TextUtils takes the builder as a CharSequence. An empty result also
			// hides the label and time rows.
			if (TextUtils.isEmpty(textDetailDescription)) {
				mEmptyDetailNews.setVisibility(View.VISIBLE);
				mLabelContainers.setVisibility(View.GONE);
				mTimeContainer.setVisibility(View.GONE);
			} else {
				mDescriptionView.setText(textDetailDescription.toString());
			}
		}

		private void enableSSL() {
			try {
				// A failure in this setup ends the background task with a RuntimeException.
				final SSLContext sslContext = SSLContext.getInstance("SSL");
				// null trust managers: the platform's default certificate validation applies
				sslContext.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Every callback only logs. This callback is passed to getBanner for the fallback banner.
	 */
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			Log.e(TAG, "BannerInfo Vungle onAdEnd: " + wasCallToActionClicked);

		}

		@Override
		public void onAdStart(String placementReferenceId) {
			Log.e(TAG, "BannerInfo Vungle onAdStart: " + placementReferenceId);
		}

		@Override
		public void onAdViewed(String placementReferenceId) {
			Log.e(TAG, "BannerInfo Vungle onAdViewed: " + placementReferenceId);
		}

		@Override
		public void onAdEnd(String placementRefId) {
			Log.e(TAG, "BannerInfo Vungle onAdEnd: " + placementRefId);
		}

		@Override
		public void onAdClick(String placementRefId) {
			Log.e(TAG, "BannerInfo Vungle onAdClick: " + placementRefId);
		}

		@Override
		public void onAdRewarded(String placementRefId) {
			Log.e(TAG, "BannerInfo Vungle onAdRewarded: " + placementRefId);
		}

		@Override
		public void onAdLeftApplication(String placementRefId) {
			Log.e(TAG, "BannerInfo Vungle onAdLeftApplication: " + placementRefId);
		}

		@Override
		public void onError(String placementRefId, VungleException exception) {
			Log.e(TAG, "BannerInfo Vungle onError: " + exception.getLocalizedMessage() + " " + exception.getExceptionCode());
		}

	};
}
