/*
 * Shows a two-column grid of media streams for one category on the Arabic-layout screen, fetched
 * from a remote service with Volley. onCreate reads the category id and position from the
 * launching intent, records them in shared preferences, builds the grid and calls loadPage.
 * onResume and swipe-to-refresh call loadPage again. loadPage empties rowListItem and queues an
 * authorized GET whose success listener refills the list and installs a fresh adapter. Language,
 * token, email, last channel and per-media type all live in the AOP_PREFS file, and a right-side
 * drawer plus a custom action bar button lead to the menu, login or profile screens.
 */
package com.app.qnatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.app.qnatv.Databasefav.FavDbAdapter;
import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragmentArabic;
import com.app.qnatv.Drawer.ItemObject;
import com.app.qnatv.Drawer.RecyclerViewAdapterarabic;
import com.app.qnatv.Smooth.MarginDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityarabic extends DrawerBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	SwipeRefreshLayout swipeRefreshLayout;
	DrawerFragmentStackManager fm;
	DrawerFragmentStackManager sliding_menu;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Category id taken from the "id" intent extra; loadPage appends it straight onto url, so a
	 * missing extra produces a request ending in "null".
	 */
	String id;
	RecyclerView rView;
	TextView newshead;
	public List<String> data;
	/**
	 * Per-stream scratch values, reset for every stream in the success listener before its
	 * MediaNames are scanned.
	 */
	String texten,textar,textmain;
	private FavDbAdapter dbHelper;
	private RequestQueue queue;
	private boolean mHasData = false;
	private boolean mInError = false;
	/**
	 * Ends with a slash because the category id is concatenated directly after it.
	 */
	String url = "https://media-api.example/QNAMobileAPI/QNAService.svc/GetMediaListByCategoryAuth/";
	String url2 = "https://media-api.example/QNAMobileAPI/QNAService.svc/GetCategoriesAuth";
	/**
	 * LogOut endpoint, used only by loadpage2.
	 */
	String urll="https://media-api.example/QNAMobileAPI/QNAService.svc/LogOut";

	/**
	 * One preferences file shared by the lang, token, email, lchannel and posi keys and by every
	 * "type"+MediaID key.
	 */
	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";

	/**
	 * The same list instance is handed to each adapter, cleared by loadPage and refilled by the
	 * success listener.
	 */
	List<ItemObject> rowListItem = new ArrayList<ItemObject>();
	private GridLayoutManager lLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_arabic);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		newshead = (TextView) this.findViewById(R.id.news_head);

		// Accessing Channel Id From Intent Extra

		Intent launchIntent = getIntent();

		this.id = launchIntent.getStringExtra("id");
		// Stored under "lchannel" before the null check below, so a missing id is written too,
		// which removes the key.
		saveLastChannel(getApplicationContext(), id);
		Log.e("Id is " + id, "Position is " + launchIntent.getStringExtra("position"));
		// Appending "" turns a missing position extra into the text "null" rather than a null
		// value.
		savePos(getApplicationContext(), launchIntent.getStringExtra("position") + "");
		// No finish call follows, so setup carries on after Mainactivityarabic2 is started and
		// loadPage still runs with a null id.
		if (this.id == null) {

			Intent intent = new Intent(getApplicationContext(), Mainactivityarabic2.class);
			startActivity(intent);

		}

		this.rView = (RecyclerView) this.findViewById(R.id.recycler_view);
		// Two columns per row.
		lLayout = new GridLayoutManager(this, 2);
		rView.setLayoutManager(lLayout);
		rView.addItemDecoration(new MarginDecoration(this));
		rView.setHasFixedSize(true);
		// setUpView must run before menuToggeleSetUp, because it assigns the inherited drawer that
		// the toggle and the drawer checks use.
		loadPage();

		setUpView();

		menuToggeleSetUp(savedInstanceState);
	}

	/**
	 * Records this class name under "lastActivity" in a separate "X" preferences file; commit
	 * writes it synchronously before the pause finishes.
	 */
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = this.getSharedPreferences("X", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("lastActivity", getClass().getName());
		editor.commit();
	}

	/**
	 * The action bar view is rebuilt on every resume so the login icon follows the current token,
	 * for example after returning from Login. On first start onCreate and onResume both call
	 * loadPage, so two requests are queued.
	 */
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_arabic, null);
		ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.loginnout);
		// A non-empty token means a user is logged in, so the logged-in icon is shown.
		if(!getToken_2(getApplicationContext()).equals("")){
			imageButton.setImageResource(R.drawable.ic_action_user_login);
		}
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!getToken_2(getApplicationContext()).equals("")){
					Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
					startActivity(in1);
				}else {
					Intent in1 = new Intent(getApplicationContext(), Login.class);
					startActivity(in1);
				}
			}
		});


		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		}

		// With no "lang" key getLang yields "AR", so the page reloads. Any other language opens
		// MainActivity without finishing this one.
		if (getLang(getApplicationContext()).equals("AR")) {
			loadPage();
		} else {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// queue is created lazily in loadPage, and stop halts its dispatch threads when the
		// activity ends.
		queue.stop();
	}

	/**
	 * Clears the list and installs an empty adapter first so the grid empties while the request is
	 * in flight; the queue is reused across calls.
	 */
	private void loadPage() {

		rowListItem.clear();
		RecyclerViewAdapterarabic rcAdapter = new RecyclerViewAdapterarabic(MainActivityarabic.this, rowListItem);
		rView.setAdapter(rcAdapter);
		if (queue == null) queue = Volley.newRequestQueue(this);
		JsonObjectRequest myReq = new JsonObjectRequest(Method.GET, url + this.id, null,
				createMyReqSuccessListener(), createMyReqErrorListener()) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Authorization",getToken_2(getApplicationContext()));

				return map;
			}
		};
		Log.e("ARabic req",myReq+"");

		queue.add(myReq);

	}

	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {

					// Cleared again because two overlapping loads could otherwise both append
					// their streams to the same list.
					rowListItem.clear();
					// getting news headings

					JSONArray categoryNames = response.getJSONArray("CategoryNames");
					for (int k = 0; k < categoryNames.length(); k++) {
						JSONObject categoryName = categoryNames.getJSONObject(k);
						// Only Arabic entries set the heading, and the last one wins. With
						// [{Lang:EN},{Lang:AR,Text:T}] the heading is T, while its typeface still
						// follows the current language setting.
						if (categoryName.optString("Lang").equals("AR")) {
							newshead.setText(categoryName.optString("Text"));
							Typeface english = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
							Typeface arabic = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
							if (getLang(getApplicationContext()).equals("EN")) {
								newshead.setTypeface(english, Typeface.BOLD);
							} else {
								newshead.setTypeface(arabic, Typeface.BOLD);
							}
						}
					}
					JSONArray streams = response.getJSONArray("Streams");
					for (int i = 0; i < streams.length(); i++) {
						JSONObject stream = streams.getJSONObject(i);
						JSONArray mediaNames = stream.getJSONArray("MediaNames");
						textmain = texten = textar = "";
						for (int j = 0; j < mediaNames.length(); j++) {
							JSONObject mediaName = mediaNames.getJSONObject(j);
							// textmain takes the name in the current language and stays "" when no
							// entry matches.
							if (mediaName.optString("Lang").equals(getLang(getApplicationContext()))) {
								textmain = mediaName.optString("Text");
							}
							// Every non-EN entry lands in textar, so the last one wins. With
							// [{EN,"A"},{AR,"B"}] and language AR, textmain is "B", texten is "A"
							// and textar is "B".
							if (mediaName.optString("Lang").equals("EN")) {
								texten = mediaName.optString("Text");
							} else {
								textar = mediaName.optString("Text");
							}
						}
						// getString throws when MediaType is absent, jumping to the catch. The
						// spinner stops, but no new adapter is installed for the items already
						// added.
						String channeltype=stream.getString("MediaType");
						// Keyed "type"+MediaID so getCT can look up a stream's type later,
						// defaulting to "TV".
						saveCT(getApplicationContext(),channeltype,stream.optString("MediaID"));
						rowListItem.add(new ItemObject(textmain, stream.optString("IconImageURL"),
								stream.optString("StreamURL"), stream.optString("MediaID"), textar, texten));
					}
					swipeRefreshLayout.setRefreshing(false);
					// A fresh adapter over the refilled list is how the grid is redrawn; no change
					// notification is used.
					RecyclerViewAdapterarabic rcAdapter = new RecyclerViewAdapterarabic(MainActivityarabic.this,rowListItem);
					rView.setAdapter(rcAdapter);
				} catch (JSONException e) {
					Log.e("ERR", e.getMessage());
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		};
	}

	/**
	 * Stops the refresh spinner and shows a no-network message in English, or an Arabic message
	 * for any other language setting.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				swipeRefreshLayout.setRefreshing(false);
				if (getLang(getApplicationContext()).equals("EN")) {
					showErrorDialog("No Network Try Again");
				} else {
					showErrorDialog(".الإنترنت ليست متوفرة");
				}

			}
		};
	}

	/**
	 * Builds a dialog with only a message and no buttons, and flags mInError.
	 */
	private void showErrorDialog(String message) {
		if (this != null) {
			mInError = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.show();
		}

	}

	/**
	 * One stack manager fills the main frame and the other the sliding menu; the drawer assigned
	 * here belongs to DrawerBaseActivity.
	 */
	void setUpView() {

		this.fm = new DrawerFragmentStackManager(this);
		this.sliding_menu = new DrawerFragmentStackManager(this);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
		sliding_menu.addFragment(new DrawerSlidingMenuFragmentArabic(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);

	}

	/**
	 * Invalidating the options menu on open and close makes onCreateOptionsMenu run again. The
	 * custom action bar view is built the same way as in onResume.
	 */
	void menuToggeleSetUp(Bundle savedInstanceState) {


		mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.openDrawer, R.string.closeDrawer) {

			@Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		drawer.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_arabic, null);
		ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.loginnout);
		if(!getToken_2(getApplicationContext()).equals("")){
			imageButton.setImageResource(R.drawable.ic_action_user_login);
		}
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!getToken_2(getApplicationContext()).equals("")){
					Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
					startActivity(in1);
				}else {
					Intent in1 = new Intent(getApplicationContext(), Login.class);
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
		// Passing the change on keeps the drawer toggle's indicator matched to the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.arabic_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu button toggles the drawer on the right edge, which is where this layout's
		// sliding menu is opened.
		if (item.getItemId() == R.id.btnMyMenu) {
			if (drawer.isDrawerOpen(Gravity.RIGHT)) {
				drawer.closeDrawer(Gravity.RIGHT);
			} else {
				try {
					drawer.openDrawer(Gravity.RIGHT);

				} catch (IllegalArgumentException e) {
					// Possible that no right Drawer is provided.
				}
			}

		}

		// Only a default case exists, so every item also reaches the superclass handler.
		switch (item.getItemId()) {
			default:
				break;
		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * Falls back to "AR" when no language has been saved.
	 */
	public String getLang(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String text = settings.getString("lang", "AR");
		return text;
	}
	/**
	 * An empty result means logged out; a NullPointerException here is also treated as no token.
	 */
	public String getToken_2(Context context) {
		String text = "";
		try{
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			text = settings.getString("token", "");}catch (NullPointerException e){
			text="";
		}
		return text;
	}

	@Override
	public void onRefresh() {
		loadPage();
	}

	@Override
	public void onBackPressed() {

		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			// Sends the whole task to the background instead of finishing, so this activity
			// survives the back press.
			moveTaskToBack(true);
		}

	}

	/**
	 * Compares pixel dimensions: equal sides give SQUARE, and 1080x1920 gives PORTRAIT because
	 * width is less than height.
	 */
	public int getScreenOrientation() {
		DisplayMetrics getOrient = getApplicationContext().getResources().getDisplayMetrics();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		if (getOrient.widthPixels == getOrient.heightPixels) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (getOrient.widthPixels < getOrient.heightPixels) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	/**
	 * Reads the type saved by saveCT for one media id, defaulting to "TV".
	 */
	public String getCT(Context context, String mid) {
		SharedPreferences settings = context
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String text = settings.getString("type"+mid, "TV");
		return text;
	}

	/**
	 * Does nothing for a null context; otherwise commit writes synchronously on the calling
	 * thread.
	 */
	public void saveCT(Context context, String text, String mid) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("type"+mid, text);
			editor.commit();
		}
	}

	/**
	 * Stored under "posi", holding the launch position text from onCreate.
	 */
	public void savePos(Context context, String text) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("posi", text);
			editor.commit();
		}
	}

	/**
	 * Creates its own request queue per call and sends the stored token to the LogOut endpoint.
	 */
	private void loadpage2() {
		RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());
		JsonObjectRequest myReq = new JsonObjectRequest(Method.GET,urll,
				null,
				createMyReqSuccessListener2(),
				createMyReqErrorListener2()){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Authorization",getToken_2(getApplicationContext()));

				return map;
			}
		};

		Log.e("Req Login",myReq+"");
		queue.add(myReq);
	}
	private Response.Listener<JSONObject> createMyReqSuccessListener2() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("Response data", response + "");
				try {
					// The string form of IsSucceeded is compared with "true". On success the
					// stored token and email are set to "" and the second main screen for the
					// current language opens.
					String status = response.getString("IsSucceeded");
					if (status.equals("true")) {
						saveToken(getApplicationContext(), "");
						saveEmail(getApplicationContext(), "");
						if(getLang(getApplicationContext()).equals("AR")){
							Intent intent = new Intent(getApplicationContext(), Mainactivityarabic2.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
							startActivity(intent);
						}
					}
				} catch (JSONException e) {
					Log.e("ERR", e.getMessage());
				}
			}
		};
	}

	/**
	 * Failures are ignored, so the stored token and email stay as they were.
	 */
	private Response.ErrorListener createMyReqErrorListener2() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}
	public void saveEmail(Context context, String text) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("email", text);
			editor.commit();
		}
	}

	/**
	 * Writes the "token" key that getToken_2 and every request header read.
	 */
	public void saveToken(Context context, String text) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("token", text);
			editor.commit();
		}
	}
	/**
	 * Passing a null text to putString removes the "lchannel" key rather than storing a value.
	 */
	public void saveLastChannel(Context context, String text) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Log.e("Last Channel main ar ", "" + text);
			editor.putString("lchannel", text);
			editor.commit();
		}
	}


}
