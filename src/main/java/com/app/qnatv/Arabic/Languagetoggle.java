/*
 * Lets the user switch between English and Arabic and then go to the matching main screen, inside
 * the same right-side drawer layout. The "lang" entry in "AOP_PREFS" is read at creation to set
 * the toggle, the done button's label and its font. Each toggle change saves the new value at once
 * and also keeps it in the lan field. The done button reads lan to open Mainactivityarabic2 for
 * "AR" or MainActivity otherwise. setUpView must run before menuToggeleSetUp because the drawer
 * toggle is built on the drawer field, and the action-bar user button is hidden on this screen.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragmentArabic;
import com.app.qnatv.MainActivity;
import com.app.qnatv.Mainactivityarabic2;
import com.app.qnatv.R;

public class Languagetoggle extends DrawerBaseActivity {
	ToggleButton toggleButton;
	public DrawerLayout drawer;
	DrawerFragmentStackManager fm;
	DrawerFragmentStackManager sliding_menu;
	Toolbar toolbar;
	Button doneb;
	/**
	 * Language chosen on this screen; it starts as the saved value and is overwritten by each
	 * toggle change before the done button reads it.
	 */
	String lan = "";
	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lang_toggle_arabic);
		savePos(getApplicationContext(), "-1");
		doneb = (Button) findViewById(R.id.lang_done);
		lan = getLang(getApplicationContext());
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
		// Set before the listener is attached, so this initial state triggers no save; any saved
		// value other than "AR", including the "EN" default, leaves the toggle off.
		if (getLang(getApplicationContext()).equals("AR"))
			toggleButton.setChecked(true);
		else
			toggleButton.setChecked(false);

		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The choice is committed to preferences right away, so it stays saved even if the
				// user leaves without pressing done.
				if (isChecked) {
					doneb.setText("انتهيت");
					saveLang(getApplicationContext(), "AR");
					lan = "AR";
				} else {
					lan = "EN";

					doneb.setText("DOne");
					saveLang(getApplicationContext(), "EN");
				}
			}
		});

		if (getLang(getApplicationContext()).equals("AR")) {
			doneb.setText("انتهيت");

		} else {
			doneb.setText("DOne");
		}
		doneb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "AR" leads to Mainactivityarabic2; any other value, for example the "EN"
				// default when nothing was saved, leads to MainActivity. This activity is not
				// finished, so it stays on the back stack.
				if (lan.equals("AR")) {

					Intent intent = new Intent(getApplicationContext(),
							Mainactivityarabic2.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);
				}
			}
		});
		TextView t1 = (TextView) findViewById(R.id.textView);
		TextView t2 = (TextView) findViewById(R.id.textView2);

		Typeface english = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"fonts/Lato-Regular.ttf");
		Typeface arabic = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
		// These two labels keep fixed fonts whatever the language, one Latin and one Arabic; only
		// the done button follows the saved language.
		t1.setTypeface(english);
		t2.setTypeface(arabic);
		// The font is chosen from the language saved at creation; the toggle listener changes the
		// label text but not this typeface.
		if (getLang(getApplicationContext()).equals("EN")) {	
			doneb.setTypeface(english);
		} else {
			doneb.setTypeface(arabic);
		}
		// setUpView assigns drawer, which menuToggeleSetUp then hands to the toggle.
		setUpView();
		menuToggeleSetUp(savedInstanceState);

	}

	
	void setUpView() {
		fm = new DrawerFragmentStackManager(this);
		sliding_menu = new DrawerFragmentStackManager(this);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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
		ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.loginnout);
		// INVISIBLE rather than GONE hides the button but keeps its space in the custom bar
		// layout.
		imageButton.setVisibility(View.INVISIBLE);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	} 
	
	@Override
	protected void onPause() {
		super.onPause();
		// Records this class name under "lastActivity" in the separate "X" store.
		SharedPreferences prefs = getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", this.getClass().getName());
		editor.commit();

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
		mDrawerToggle.syncState();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate main menu.
		getMenuInflater().inflate(R.menu.arabic_menu, menu);
		return true;

	}
	
	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			super.onBackPressed();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Closes a drawer left open when another screen was opened from it.
		if(drawer.isDrawerOpen(Gravity.RIGHT))
			drawer.closeDrawer(Gravity.RIGHT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (item != null) {
			int id = item.getItemId();
			switch (id) {
			case R.id.btnMyMenu:
				if (drawer.isDrawerOpen(Gravity.RIGHT)) {
					drawer.closeDrawer(Gravity.RIGHT);
				} else {
					drawer.openDrawer(Gravity.RIGHT);
				}
				break;

			}

		}

		return super.onOptionsItemSelected(item);
	}

	public String getLang(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String text = settings.getString("lang", "EN");
		return text;

	}

	/**
	 * Writes nothing when the context is null; commit writes synchronously, so getLang sees the
	 * new value at once.
	 */
	public void saveLang(Context context, String text) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("lang", text);
			editor.commit();
		}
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
