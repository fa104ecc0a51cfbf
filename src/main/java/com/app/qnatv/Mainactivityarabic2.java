/*
 * Shows the user's saved favourites in a two-column grid inside a right-side drawer layout, with a
 * fixed Arabic heading. On creation it resets the stored position to "-1", opens the favourites
 * database and copies every row into ItemObject entries for an adapter; if there are no rows it
 * starts MainActivityarabic instead. Language, token, email, position and content-type settings
 * are read and written as strings in the shared preferences file named by PREFS_NAME. Each resume
 * rebuilds the action bar's login button and starts MainActivity when the stored language is not
 * "AR". A logout request clears the stored token and email on success and reopens the main screen
 * for the current language.
 */
package com.app.qnatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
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

import com.android.volley.Request;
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
import com.app.qnatv.Drawer.RecyclerviewAdapterdbarabic;
import com.app.qnatv.Smooth.MarginDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer field comes from DrawerBaseActivity and is assigned in setUpView, so setUpView must
 * run before menuToggeleSetUp, onResume, onBackPressed or the menu handler touch it.
 */
public class Mainactivityarabic2 extends DrawerBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public List<String> data;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerFragmentStackManager fm, sliding_menu;
    /**
     * Every preference getter and setter below uses this file, under the keys "lang", "token",
     * "email", "posi" and "type" plus an id.
     */
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";
    RecyclerView rView;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView newshead;
    String url = "https://mediaservice.example/QNAMobileAPI/QNAService.svc/GetMediaListByCategoryAuth/", url2 = "https://mediaservice.example/QNAMobileAPI/QNAService.svc/GetCategoriesAuth";
    /**
     * urll is the logout endpoint that loadpage2 calls; id takes the "id" extra of the launching
     * intent and is null when the intent has none.
     */
    String urll = "https://mediaservice.example/QNAMobileAPI/QNAService.svc/LogOut", id;
    private boolean mHasData = false;
    private boolean mInError = false;
    /**
     * listfromdb appends to this list without clearing it first, so each call adds every stored
     * row again.
     */
    List<ItemObject> rowListItem = new ArrayList<>();
    private FavDbAdapter dbHelper;
    /**
     * Holds the result of fetchAllFav only while listfromdb runs; it is closed at the end of that
     * method.
     */
    Cursor cursor;
    private GridLayoutManager lLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_arabic);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Resets the "posi" preference to "-1" each time the screen is created.
        savePos(getApplicationContext(), "-1");
        newshead = (TextView) findViewById(R.id.news_head);
        id = getIntent().getStringExtra("id");
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns per row in the grid.
        lLayout = new GridLayoutManager(this, 2);
        rView.setLayoutManager(lLayout);
        rView.addItemDecoration(new MarginDecoration(this));
        rView.setHasFixedSize(true);

        dbHelper = new FavDbAdapter(this);
        // The database must be open before listfromdb reads it; onDestroy closes it.
        dbHelper.open();

        //Build the favourites list from the database
        listfromdb();

        // setUpView assigns drawer, which the toggle built in menuToggeleSetUp needs, so these two
        // calls cannot swap order.
        setUpView();
        menuToggeleSetUp(savedInstanceState);

    }

    @Override
    protected void onPause() // Store the class name of this activity as the last one shown
    {
        super.onPause();

        // Writes to a separate preferences file, "X", not PREFS_NAME; commit writes synchronously
        // before the activity is paused.
        SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastActivity",getClass().getName());
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The custom bar is inflated again on every resume, so the login icon shows any token
        // saved while another screen was on top.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_arabic, null);
        ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.loginnout);
        // The icon changes only when a token is stored; otherwise the layout's default image
        // stays.
        if (!getToken_2(getApplicationContext()).equals("")) {
            imageButton.setImageResource(R.drawable.ic_action_user_login);
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The token is read again at click time, so a login or logout after the bar was
                // built is respected.
                if (!getToken_2(getApplicationContext()).equals("")) {
                    Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
                    startActivity(in1);
                } else {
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

        // getLang falls back to "EN", so a missing setting also starts MainActivity; this activity
        // is not finished and stays on the back stack.
        if (getLang(getApplicationContext()).equals("AR")) {
            Log.e("Ar is", "in");
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }

    }

    public void listfromdb() {
        cursor = dbHelper.fetchAllFav();
        newshead.setText("المفضلة");
        // Both fonts are loaded from assets on each call; the heading gets Lato only when the
        // language is "EN", otherwise the Arabic font.
        Typeface english = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        if (getLang(getApplicationContext()).equals("EN")) {
            newshead.setTypeface(english, Typeface.BOLD);
        } else {
            newshead.setTypeface(arabic, Typeface.BOLD);
        }
        Log.e("Courser count",""+cursor.getCount());

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            // looping through all rows and adding to list
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String img =    cursor.getString(cursor.getColumnIndex("img"));
                String url =   cursor.getString(cursor.getColumnIndex("url"));
                String langeng =   cursor.getString(cursor.getColumnIndex("laneng"));
                String langar =   cursor.getString(cursor.getColumnIndex("lanar"));
                String id =   cursor.getString(cursor.getColumnIndex("id"));
                // The shown title is the English name when the language is "EN" and the Arabic
                // name otherwise, while both names are still kept in the item; for example, with
                // "EN" and laneng "Sports" the grid shows "Sports".
                if (getLang(getApplicationContext()).equals("EN")) {
                    rowListItem.add(new ItemObject(langeng, img, url, id, langar,langeng));
                } else {
                    rowListItem.add(new ItemObject(langar, img, url, id, langar,langeng));
                }

                cursor.moveToNext();
            }

            // The adapter is set only when at least one row was read, so an empty table leaves the
            // grid without an adapter.
            RecyclerviewAdapterdbarabic rcAdapter = new RecyclerviewAdapterdbarabic(this, rowListItem);
            rView.setAdapter(rcAdapter);
        }else {
            // With no favourites it starts MainActivityarabic with id "-1" and position "0"; this
            // activity is not finished.
            Intent intent = new Intent(getApplicationContext(), MainActivityarabic.class);
            intent.putExtra("id", "-1");
            intent.putExtra("position", "0");

            startActivity(intent);

        }
        // Closing here is possible because every value has already been copied into ItemObject
        // instances.
        cursor.close();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in onCreate.
        dbHelper.close();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh only stops the spinner; the list is not reloaded.
        swipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Marks mInError and shows a dialog carrying only the message, with no buttons.
     */
    private void showErrorDialog(String message)
    {
        if (this != null) {
            mInError = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.show();
        }
    }

    /**
     * Two separate stack managers place the main fragment in main_frame and the Arabic sliding
     * menu in slide_fragment, both without animation.
     */
    void setUpView() {
        fm = new DrawerFragmentStackManager(this);
        sliding_menu = new DrawerFragmentStackManager(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
        sliding_menu.addFragment(new DrawerSlidingMenuFragmentArabic(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);
    }

    void menuToggeleSetUp(Bundle savedInstanceState) {
        // Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu runs
        // again.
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
        // Same custom bar setup as in onResume; on first launch the bar is built here and then
        // again when onResume follows.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_arabic, null);
        ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.loginnout);

        if (!getToken_2(getApplicationContext()).equals("")) {
            imageButton.setImageResource(R.drawable.ic_action_user_login);
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!getToken_2(getApplicationContext()).equals("")) {
                    Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
                    startActivity(in1);
                } else {
                    Intent in1 = new Intent(getApplicationContext(), Login.class);
                    startActivity(in1);
                }

            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * For the loginnout id this always opens Userprofile, whatever the stored token, unlike the
     * bar listener that chooses between Userprofile and Login.
     */
    public void clickEvent(View v) {

        switch (v.getId()) {
            case R.id.loginnout:
                Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
                startActivity(in1);
                break;


        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mDrawerToggle is created in onCreate, so it exists before any configuration change
        // reaches this point.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.arabic_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("Menu item clicked",""+item.getItemId());

        // The menu button toggles the right-hand drawer; an IllegalArgumentException from
        // openDrawer is swallowed, leaving the drawer closed.
        if (item.getItemId() == R.id.btnMyMenu) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                try {
                    drawer.openDrawer(Gravity.RIGHT);
                } catch (IllegalArgumentException e) {
                }
            }
        }

        // The superclass result is returned for every item, including the drawer button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored "lang" value, or "EN" when none is saved.
     */
    public String getLang(Context c) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("lang", "EN");

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise the whole task goes to the background and
        // the activity is not finished.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {

            drawer.closeDrawer(Gravity.RIGHT);

        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Decides by comparing pixel sizes: 1080 by 1920 gives portrait, 1920 by 1080 landscape, and
     * equal sides square.
     */
    public int getScreenOrientation() {
        DisplayMetrics getOrient = getApplicationContext().getResources().getDisplayMetrics();
        int orientation = Configuration.ORIENTATION_PORTRAIT;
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
     * The key is "type" joined with mid, so mid "5" reads "type5"; the default is "TV".
     */
    public String getCT(Context c, String mid) {
        SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("type" + mid, "TV");

    }
    /**
     * A null context means nothing is saved.
     */
    public void saveCT(Context c, String type, String mid) {
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("type" + mid, type);
            editor.commit();
        }
    }

    /**
     * Stores the position as a string under "posi"; a null context skips the write.
     */
    public void savePos(Context c, String pos) {
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("posi", pos);
            editor.commit();
        }
    }
    /**
     * Returns "" when no token is stored or when the NullPointerException is thrown, which a null
     * context causes; callers treat "" as logged out.
     */
    public String getToken_2(Context c) {
        try {
            SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString("token", "");
        } catch (NullPointerException e) {
            return "";
        }
    }
    /**
     * Builds a new request queue on every call and sends a GET with no body to the logout
     * endpoint.
     */
    private void loadpage2() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, urll,
                null,
                createMyReqSuccessListener2(),
                createMyReqErrorListener2()) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley calls getHeaders when it sends the request, so the token read is the one
                // stored at that moment.
                headers.put("Authorization", getToken_2(getApplicationContext()));
                return headers;
            }
        };

        Log.e("Req Login", "" + myReq);
        queue.add(myReq);
    }
    private Response.Listener<JSONObject> createMyReqSuccessListener2() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response data", "" + response);

                try {
                    // The flag is compared as a string, and getString also turns a JSON boolean
                    // true into "true"; a missing key throws JSONException, which is only logged.
                    if (response.getString("IsSucceeded").equals("true")) {

                        // Empty token and email make getToken_2 return "", which the bar treats as
                        // logged out.
                        saveToken(getApplicationContext(), "");
                        saveEmail(getApplicationContext(), "");
                        // With "AR" this activity is started again; otherwise MainActivity2 opens.
                        if (getLang(getApplicationContext()).equals("AR")) {

                            Intent intent = new Intent(getApplicationContext(), Mainactivityarabic2.class);
                            startActivity(intent);
                        } else {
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
     * Network and server errors are ignored: no dialog is shown and the stored token stays.
     */
    private Response.ErrorListener createMyReqErrorListener2() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        };
    }
    /**
     * Stores the email under "email"; logout passes "" to clear it.
     */
    public void saveEmail(Context c, String email) {
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("email", email);
            editor.commit();
        }
    }

    /**
     * Stores the token under "token", which getToken_2 and the request header read back; a null
     * context skips the write.
     */
    public void saveToken(Context c, String token) {
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", token);
            editor.commit();
        }
    }





}
