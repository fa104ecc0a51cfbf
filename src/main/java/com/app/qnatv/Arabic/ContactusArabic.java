/*
 * Shows a contact screen inside a right-side navigation drawer, styled by the language saved in
 * the shared "AOP_PREFS" store. onCreate resets the stored "posi" entry and picks a font for the
 * five text views from the "lang" entry. It then builds the main and sliding-menu fragments and
 * the drawer toggle, and setUpView has to run first because the toggle is built around the drawer
 * it finds. The action-bar user button's icon and target depend on whether a non-empty "token" is
 * stored, and onResume rebuilds it so a sign-in or sign-out made elsewhere shows up on return.
 * onPause records this class name as the last activity in a separate "X" store.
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

/**
 * The drawer field is assigned in setUpView and then read by onResume, onBackPressed and the menu
 * handler, so all of them depend on onCreate having run setUpView.
 */
public class ContactusArabic extends DrawerBaseActivity {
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
		// Stores "-1" under "posi" before the layout is set; savePos writes nothing when the
		// context is null, and commit writes synchronously.
		savePos(getApplicationContext(), "-1");
		setContentView(R.layout.activity_contact_arabic);
		TextView t1 = (TextView) findViewById(R.id.sample_text);
		TextView t2 = (TextView) findViewById(R.id.email);
		TextView t3 = (TextView) findViewById(R.id.textView3);
		TextView t4 = (TextView) findViewById(R.id.textView4);
		TextView t5 = (TextView) findViewById(R.id.textView5);

		Typeface english = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Lato-Regular.ttf");
		Typeface arabic = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
		// Any stored language other than exactly "EN" selects the Arabic font; with no "lang"
		// entry getLang returns "EN", so nothing saved means the Lato font.
		if (getLang(getApplicationContext()).equals("EN")) {
			t1.setTypeface(english);
			t2.setTypeface(english);
			t3.setTypeface(english);
			t4.setTypeface(english);
			t5.setTypeface(english);
		} else {
			t1.setTypeface(arabic);
			t2.setTypeface(arabic);
			t3.setTypeface(arabic);
			t4.setTypeface(arabic);
			t5.setTypeface(arabic);
		}
		// Order matters: menuToggeleSetUp passes the drawer field to ActionBarDrawerToggle, and
		// setUpView is what assigns it.
		setUpView();
		menuToggeleSetUp(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Written to the "X" store rather than "AOP_PREFS", as the full class name, for example
		// com.app.qnatv.Arabic.ContactusArabic.
		SharedPreferences prefs = getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", this.getClass().getName());
		editor.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Rebuilds the user button on each resume so its icon matches the current token, which may
		// have changed while Login or Userprofile was on top.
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
				// The token is read again at click time, so a token saved after the button was
				// built still routes to the profile.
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

		// Closes a drawer left open when another screen was launched from it, so the user comes
		// back to the contact content.
		if(drawer.isDrawerOpen(Gravity.RIGHT))
			drawer.closeDrawer(Gravity.RIGHT);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only when the drawer is closed does the activity
		// handle back as usual.
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			super.onBackPressed();
		}

	}

	void setUpView() {
		fm = new DrawerFragmentStackManager(this);
		sliding_menu = new DrawerFragmentStackManager(this);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The main fragment fills main_frame and the Arabic sliding menu fills slide_fragment,
		// both added with no transition.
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
		// Needs mDrawerToggle, which onCreate assigned through menuToggeleSetUp; onPostCreate runs
		// after onCreate, so the toggle exists here.
		mDrawerToggle.syncState();
	}

	/**
	 * Returns the saved "token", or "" when none is saved or a null context makes the lookup throw
	 * NullPointerException, which is caught; callers treat "" as signed out.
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
			// The drawer sits on the right edge, matching the Gravity.RIGHT checks in
			// onBackPressed and onResume.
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

		// Handled items still fall through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	public String getLang(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to "EN" when no language has been saved.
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
