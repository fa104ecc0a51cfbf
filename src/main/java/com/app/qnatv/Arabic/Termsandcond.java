/*
 * Shows a terms screen inside a right-side navigation drawer, with one text view whose font
 * follows the "lang" entry saved in "AOP_PREFS". onCreate resets the stored "posi" value and picks
 * the font. It then builds the content and sliding-menu fragments and the drawer toggle, in that
 * order because the toggle needs the drawer found by setUpView. When a non-empty "token" is
 * stored, the action-bar user button shows the signed-in icon and opens Userprofile; otherwise it
 * opens Login. onResume rebuilds that button so a token change made elsewhere appears on return,
 * and onPause saves this class name as the last activity in the "X" store.
 */
package com.app.qnatv.Arabic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragmentArabic;
import com.app.qnatv.Login;
import com.app.qnatv.R;
import com.app.qnatv.Userprofile;

public class Termsandcond extends DrawerBaseActivity {
	ToggleButton toggleButton;
	public DrawerLayout drawer;
	DrawerFragmentStackManager fm;
	DrawerFragmentStackManager sliding_menu;
	Toolbar toolbar;
	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores "-1" under "posi"; nothing is written if the context is null.
		savePos(getApplicationContext(), "-1");
		setContentView(R.layout.activity_terms_arabic);
		Typeface english = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Lato-Regular.ttf");
		Typeface arabic = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
		TextView t1 = (TextView) findViewById(R.id.textView3);
		// Only an exact "EN" gets the Lato font; any other saved value, for example "AR", gets the
		// Arabic font, and a missing entry reads as "EN".
		if (getLang(getApplicationContext()).equals("EN"))
			t1.setTypeface(english);
		else
			t1.setTypeface(arabic);
		setUpView();
		// Must follow setUpView, which assigns the drawer that the toggle is built on.
		menuToggeleSetUp(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// An open drawer absorbs the back press; only when it is closed does the activity go back.
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Rebuilt on every resume so the icon reflects a token saved or cleared while Login or
		// Userprofile was shown.
		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.custom_arabic, null);
		ImageButton imageButton = (ImageButton) mCustomView
				.findViewById(R.id.loginnout);
		if (!getToken_2(getApplicationContext()).equals("")) {
			imageButton.setImageResource(R.drawable.ic_action_user_login);

		}
		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The token is read at click time, so the target follows the current sign-in
				// state, not the state when the button was built.
				if (!getToken_2(getApplicationContext()).equals("")) {

					Intent in1 = new Intent(getApplicationContext(),
							Userprofile.class);
					startActivity(in1);
				} else {
					Intent in1 = new Intent(getApplicationContext(),
							Login.class);
					startActivity(in1);
				}
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Closes the drawer if it was left open when another screen was launched from it.
		if(drawer.isDrawerOpen(Gravity.RIGHT))
			drawer.closeDrawer(Gravity.RIGHT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved in the "X" store, not "AOP_PREFS", as the full class name.
		SharedPreferences prefs = getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", this.getClass().getName());
		editor.commit();

	}

	void setUpView() {
		fm = new DrawerFragmentStackManager(this);
		sliding_menu = new DrawerFragmentStackManager(this);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// main_frame gets the drawer's main fragment and slide_fragment the Arabic sliding menu,
		// both added without a transition.
		fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE,
				false);
		sliding_menu.addFragment(new DrawerSlidingMenuFragmentArabic(),
				R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);

	}

	void menuToggeleSetUp(Bundle savedInstanceState) {
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer,
				R.string.openDrawer, R.string.closeDrawer) {
			@Override
			public void onDrawerClosed(View view) {

				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {

				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Keep the toggle icon still while the drawer slides
				super.onDrawerSlide(drawerView, 0);
			}

		};
		drawer.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View mCustomView = inflator.inflate(R.layout.custom_arabic, null);
		ImageButton imageButton = (ImageButton) mCustomView
				.findViewById(R.id.loginnout);
		if (!getToken_2(getApplicationContext()).equals("")) {
			imageButton.setImageResource(R.drawable.ic_action_user_login);

		}
		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!getToken_2(getApplicationContext()).equals("")) {
					Intent in1 = new Intent(getApplicationContext(),
							Userprofile.class);
					startActivity(in1);
				} else {
					Intent in1 = new Intent(getApplicationContext(),
							Login.class);
					startActivity(in1);
				}
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Relies on mDrawerToggle having been assigned in onCreate, which runs before
		// onPostCreate.
		mDrawerToggle.syncState();
	}

	/**
	 * Yields "" when no token is saved, or when a null context throws NullPointerException, which
	 * is caught; every caller here treats "" as signed out.
	 */
	public String getToken_2(Context context) {
		String text = "";
		try {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			text = settings.getString("token", "");
		} catch (NullPointerException e) {
		}
		return text;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate main menu.
		getMenuInflater().inflate(R.menu.arabic_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		int id = item.getItemId();
		switch (id) {
		case R.id.btnMyMenu:
			// The drawer sits on the right edge, so opening and closing both use Gravity.RIGHT.
			if (drawer.isDrawerOpen(Gravity.RIGHT)) {
				drawer.closeDrawer(Gravity.RIGHT);
			} else {
				drawer.openDrawer(Gravity.RIGHT);
			}
			break;
		case R.id.loginlogout: {
			// Signed-in users go to their profile; everyone else goes to the login screen.
			Intent in1 = new Intent(getApplicationContext(),
					getToken_2(getApplicationContext()).equals("") ? Login.class : Userprofile.class);
			startActivity(in1);
			break;
		}

		default:
			break;
		}

		// Handled items are still passed to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	public String getLang(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String text = settings.getString("lang", "EN");
		return text;

	}

	public void savePos(Context context, String text) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("posi", text);
			editor.commit();
		}
	}

}
