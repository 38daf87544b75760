/*
 * Shared base for the screens that have a bottom navigation bar. Each subclass supplies a layout
 * and the menu item that stands for it. onCreate inflates the layout, styles the toolbar, connects
 * the bar to this class and starts the Vungle ad SDK. Taps reach onNavigationItemSelected and
 * D-pad keys on Android TV reach onKeyDown, and both start HomeActivity, LiveProgramActivity or
 * TonightActivity. onStart checks this screen's item again each time the screen returns, and
 * onPause turns off the transition animation.
 */
package com.raldeto.tnt.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldeto.tnt.R;
import com.raldeto.tnt.utils.AndroidUtils;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

public abstract class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

	protected BottomNavigationView navigationView;


	/**
	 * Layout that onCreate inflates. It must contain the navigation view, because that view is
	 * used with no null check.
	 */
	abstract int getContentViewId();

	/**
	 * Menu item that is checked in the bottom bar on every onStart. It must exist in the bar's
	 * menu, or selectBottomNavigationBarItem fails on a null item.
	 */
	abstract int getNavigationMenuItemId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		// Holds the enter transition until supportStartPostponedEnterTransition is called.
		supportPostponeEnterTransition();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			// Replaces the current title with a white span, so the toolbar needs a title by this
			// point. A later setTitle call drops the colour.
			setActionbarTextColor(getSupportActionBar(), Color.WHITE);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_blue_light)));
			getSupportActionBar().setIcon(R.drawable.ic_action_name);
		}

		navigationView = super.findViewById(R.id.navigation);
		// Taps on the bar are routed to onNavigationItemSelected below.
		navigationView.setOnNavigationItemSelectedListener(this);


		// Minimum free storage that the SDK checks before it initialises and before it fetches an
		// ad.
		VungleSettings vungleSettings = new VungleSettings.Builder()
				.setMinimumSpaceForInit(53477376L)
				.setMinimumSpaceForAd(52428800L)
				.build();

		// Runs on every onCreate of every subclass and passes the application context rather than
		// the activity. Only a failure is acted on, and only by logging it.
		Vungle.init("YOUR_VUNGLE_APP_ID", getApplicationContext(), new InitCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(VungleException exception) {
				Log.e("BaseActivity", "VungleException: " + exception.getLocalizedMessage() + " " + exception.getExceptionCode());
			}

			@Override
			public void onAutoCacheAdAvailable(String placementId) {
			}
		}, vungleSettings);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Off TV, keys get the default handling; everything below applies only to Android TV.
		if (!AndroidUtils.isAndroidTV(this)) {
			return super.onKeyDown(keyCode, event);
		}

		// On TV, Back from HomeActivity ends the whole process instead of only finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && this instanceof HomeActivity) {
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		}

		View view = getCurrentFocus();
		// D-pad handling applies only while the bar itself has focus. Any other focus falls
		// through to the default handling at the end.
		if (view instanceof BottomNavigationView) {
			BottomNavigationView bottomNavigationView = (BottomNavigationView) view;
			int id = bottomNavigationView.getSelectedItemId();
			// Center opens the screen of the checked item, even when that is the current screen.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (id == R.id.navigation_home) {
					startActivity(new Intent(BaseActivity.this, HomeActivity.class));
				} else if (id == R.id.navigation_now) {
					startActivity(new Intent(BaseActivity.this, LiveProgramActivity.class));
				} else if (id == R.id.navigation_tonight) {
					startActivity(new Intent(BaseActivity.this, TonightActivity.class));
				}
				return true;
			}

			// Left moves one step back along home, now, tonight: it starts that screen and checks
			// its item, so Left on tonight starts LiveProgramActivity and checks now. On home
			// nothing happens, but the key is still consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (id == R.id.navigation_home) {
					// already on the leftmost item
				} else if (id == R.id.navigation_now) {
					startActivity(new Intent(BaseActivity.this, HomeActivity.class));
					selectBottomNavigationBarItem(R.id.navigation_home);
				} else if (id == R.id.navigation_tonight) {
					startActivity(new Intent(BaseActivity.this, LiveProgramActivity.class));
					selectBottomNavigationBarItem(R.id.navigation_now);
				}
				return true;
			}

			// Right moves one step forward, so Right on home starts LiveProgramActivity and checks
			// now. On tonight nothing happens, but the key is consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (id == R.id.navigation_home) {
					startActivity(new Intent(BaseActivity.this, LiveProgramActivity.class));
					selectBottomNavigationBarItem(R.id.navigation_now);
				} else if (id == R.id.navigation_now) {
					startActivity(new Intent(BaseActivity.this, TonightActivity.class));
					selectBottomNavigationBarItem(R.id.navigation_tonight);
				}
				return true;
			}

			// Up reopens the screen of the checked item, the same as Center.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (id == R.id.navigation_home) {
					startActivity(new Intent(BaseActivity.this, HomeActivity.class));
				} else if (id == R.id.navigation_now) {
					startActivity(new Intent(BaseActivity.this, LiveProgramActivity.class));
				} else if (id == R.id.navigation_tonight) {
					startActivity(new Intent(BaseActivity.this, TonightActivity.class));
				}
				return true;
			}
			// Down is consumed, so focus cannot leave the bar downward.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Colours the title over its full length. getTitle must not return null here.
	 */
	private void setActionbarTextColor(ActionBar actionBar, int color) {
		String title = actionBar.getTitle().toString();
		Spannable spannablerTitle = new SpannableString(title);
		spannablerTitle.setSpan(new ForegroundColorSpan(color), 0, spannablerTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(spannablerTitle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checks this screen's item again each time the screen comes back into view.
		updateNavigationBarState();
	}

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}


	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
		// The target screen starts after 300 ms and this one then finishes, so screens do not pile
		// up on the back stack. An unknown id still finishes this activity. Returning true
		// straight away lets the bar show the tapped item in the meantime.
		navigationView.postDelayed(() -> {
			int id = menuItem.getItemId();
			if (id == R.id.navigation_home) {
				startActivity(new Intent(BaseActivity.this, HomeActivity.class));
			} else if (id == R.id.navigation_now) {
				startActivity(new Intent(BaseActivity.this, LiveProgramActivity.class));
			} else if (id == R.id.navigation_tonight) {
				startActivity(new Intent(BaseActivity.this, TonightActivity.class));
			}
			finish();

		}, 300);

		return true;
	}

	private void updateNavigationBarState() {
		selectBottomNavigationBarItem(getNavigationMenuItemId());
	}


	/**
	 * findItem returns null for an id that is not in the menu, and setChecked then throws.
	 */
	void selectBottomNavigationBarItem(int itemId) {
		MenuItem item = navigationView.getMenu().findItem(itemId);
		item.setChecked(true);
	}


}
