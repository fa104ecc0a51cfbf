/*
 * Shows a two-column grid of media streams for one channel id, fetched with Volley and rebuilt on
 * create, on resume and on pull-to-refresh. onCreate takes the id from the launching intent and
 * stores it in the preferences file along with the position. It then builds the grid and calls
 * loadPage, which shows an empty adapter and queues a GET request sending the stored token as its
 * Authorization header. The success listener fills rowListItem from the JSON and sets a new
 * adapter; the error listener stops the spinner and shows a dialog. setUpView must run before
 * menuToggeleSetUp, because the toggle wraps the drawer that setUpView looks up.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.app.qnatv.Drawer.DrawerSlidingMenuFragment;
import com.app.qnatv.Drawer.ItemObject;
import com.app.qnatv.Drawer.RecyclerViewAdapter;
import com.app.qnatv.Smooth.MarginDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends DrawerBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    TextView newshead;

    /* for Drawer*/
    ActionBarDrawerToggle mDrawerToggle;
    DrawerFragmentStackManager fm, sliding_menu;
    /**
     * Name of the preferences file shared by getLang, getToken_2, getCT and every save method in
     * this class.
     */
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";

    /* for recycler view*/
    RecyclerView rView;
    private GridLayoutManager lLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to each new RecyclerViewAdapter; it is cleared in loadPage and again in
     * the success listener before refilling, so a response never appends to an older one.
     */
    List<ItemObject> rowListItem = new ArrayList<>();
    /**
     * loadPage appends the channel id directly to this base, so id "3" requests the path ending in
     * "/GetMediaListByCategoryAuth/3".
     */
    String url = "https://media-api.example/QNAMobileAPI/QNAService.svc/GetMediaListByCategoryAuth/";
    /**
     * Starts as "1" and is replaced from the launch intent in onCreate.
     */
    String id = "1";
    private boolean mHasData = false;
    private boolean mInError = false;
    public List<String> data;
    /**
     * Per-stream scratch values reset in the success listener: texten holds the English name,
     * textar the last non-English name, and textmain the name in the current language.
     */
    String texten, textar;
    String textmain;
    private FavDbAdapter dbHelper;
    /**
     * Created lazily by the first loadPage, reused by later reloads and stopped in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        swipeRefreshLayout =(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Opened here and closed in onDestroy.
        dbHelper = new FavDbAdapter(this);
        dbHelper.open();

        Intent launchIntent = getIntent();
        // A missing "id" extra makes Log.e throw, which falls back to channel "1"
        try {
            id = launchIntent.getStringExtra("id");
            Log.e("ID is try", id);
            // Only reached when the id was logged without throwing, so a launch without an id
            // leaves the previously stored last channel unchanged.
            saveLastChannel(getApplicationContext(), id);
        } catch (NullPointerException e) {
            Log.e("Inside ", "Catch");
            id = "1";
            Log.e("ID is ", id);
        }

        Log.e("Id is " + id, "Position is " + launchIntent.getStringExtra("position"));
        // Concatenating with an empty string turns a missing position into the text "null" rather
        // than a null value before it is stored under "posi".
        savePos(getApplicationContext(), "" + launchIntent.getStringExtra("position"));
        // This only starts MainActivity; setup of this activity still continues below.
        if (id == null) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
        newshead = (TextView) findViewById(R.id.news_head);

        rView = (RecyclerView) findViewById(R.id.recycler_view);
        lLayout = new GridLayoutManager(this, 2);
        rView.setLayoutManager(lLayout);
        rView.addItemDecoration(new MarginDecoration(this));
        rView.setHasFixedSize(true);

        // loadPage needs rView set above, and menuToggeleSetUp needs the drawer that setUpView
        // finds, so this order matters.
        loadPage();
        setUpView();
        menuToggeleSetUp(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the activity leaves the foreground, its class name is written under
        // "lastActivity" in a separate preferences file named "X"; commit writes synchronously.
        SharedPreferences pref = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Log.e("Class name " , ""+getClass().getName());
        editor.putString("lastActivity", getClass().getName());
        editor.commit();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Builds fresh fragment managers and adds new drawer fragments on every resume, in
        // addition to those added in onCreate.
        setUpView();
        // Forces onCreateOptionsMenu to run again so the login icon reflects a token gained or
        // lost while away.
        invalidateOptionsMenu();
        // With the stored language "AR" the Arabic activity is started instead of reloading;
        // otherwise the page loads again, so a first launch in English fetches twice, once from
        // onCreate and once here.
        if(getLang(getApplicationContext()).equals("AR"))
        {
            Intent i=new Intent(getApplicationContext(),Mainactivityarabic2.class);
            startActivity(i);
        }else {
            loadPage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue is non-null by now because onCreate calls loadPage, which creates it.
        queue.stop();
        dbHelper.close();
    }

    private void loadPage() {
        // Emptying the list and setting a fresh adapter clears the grid while the request is in
        // flight.
        rowListItem.clear();
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(MainActivity2.this, rowListItem);
        rView.setAdapter(rcAdapter);
        if (queue == null) queue = Volley.newRequestQueue(this);
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET,
                url+id,
                null,
                createMyReqSuccessListener(),
                createMyReqErrorListener()){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> map = new HashMap<String, String>();
                map.put("Authorization", getToken_2(getApplicationContext()));
                return map;
            }
        };
        Log.e("Req is ",""+myReq);
        queue.add(myReq);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    rowListItem.clear();
                    // Each CategoryNames entry whose Lang matches the current language sets the
                    // heading text and a bold font: Lato for "EN", the Arabic font for any other
                    // language; if several match, the last one wins.
                    JSONArray categoryNames = response.getJSONArray("CategoryNames");
                    for (int k = 0; k < categoryNames.length(); k++) {
                        JSONObject categoryName = categoryNames.getJSONObject(k);
                        if (categoryName.optString("Lang").equals(getLang(getApplicationContext()))) {
                            newshead.setText(categoryName.optString("Text"));
                            Typeface myTypeface_EN = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
                            Typeface myTypeface_AR = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");

                            if (getLang(getApplicationContext()).equals("EN")) {
                                newshead.setTypeface(myTypeface_EN, Typeface.BOLD);
                            } else {
                                newshead.setTypeface(myTypeface_AR, Typeface.BOLD);
                            }
                        }
                    }

                    JSONArray streams = response.getJSONArray("Streams");

                    for (int i = 0; i < streams.length(); i++) {
                        JSONObject stream = streams.getJSONObject(i);

                        JSONArray mediaNames = stream.getJSONArray("MediaNames");
                        // Reset for each stream so names from the previous stream do not carry
                        // over when an entry lacks a language.
                        textmain = texten = textar = "";
                        for (int j = 0; j < mediaNames.length(); j++) {
                            JSONObject mediaName = mediaNames.getJSONObject(j);
                            // Each entry is checked twice; e.g. entries EN "News" and AR "A" with
                            // language EN give textmain "News", texten "News", textar "A", since
                            // any non-EN entry lands in textar.
                            if (mediaName.optString("Lang").equals(getLang(getApplicationContext())))
                                textmain = mediaName.optString("Text");
                            if(mediaName.optString("Lang").equals("EN"))
                                texten=mediaName.optString("Text");
                            else
                                textar=mediaName.optString("Text");
                        }
                        // getString throws when MediaType is missing, which abandons the remaining
                        // streams and goes to the catch; the other fields use optString and fall
                        // back to empty strings.
                        String channeltype = (stream.getString("MediaType"));
                        // Stores each stream's type under "type" plus its MediaID, which getCT
                        // reads back; each call commits synchronously.
                        saveCT(getApplicationContext(), channeltype, stream.optString("MediaID"));

                        ItemObject obj = new ItemObject(textmain, stream.optString("IconImageURL"), stream.optString("StreamURL"), stream.optString("MediaID"),textar,texten);
                        rowListItem.add(obj);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // Only a fully parsed response reaches this new adapter; the catch below just
                    // stops the spinner.
                    RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(MainActivity2.this, rowListItem);
                    rView.setAdapter(rcAdapter);
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        };
    }
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // The English message is used only for "EN"; any other stored language gets the
                // other message.
                if (getLang(getApplicationContext()).equals("EN")) {
                    showErrorDialog("No Network Try Again");
                } else {
                    showErrorDialog(".الإنترنت ليست متوفرة");
                }

            }
        };
    }
    private void showErrorDialog(String message) {
        if (this == null) {
        } else {
            // Each call builds and shows a new dialog; earlier dialogs are not dismissed here.
            mInError = true;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.show();
        }
    }

    void setUpView() {
        fm = new DrawerFragmentStackManager(this);
        sliding_menu = new DrawerFragmentStackManager(this);
        // drawer is not declared in this class; it is looked up here and later used by the toggle
        // and by onBackPressed.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
        sliding_menu.addFragment(new DrawerSlidingMenuFragment(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);
    }

    void menuToggeleSetUp(Bundle savedInstanceState) {
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View v) {
                // Opening or closing the drawer invalidates the menu so onCreateOptionsMenu runs
                // again.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View v) {
                invalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Always report a zero offset so the toggle icon does not animate
                super.onDrawerSlide(drawerView, 0);

            }
        };
        drawer.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The custom home view is shown in place of the title, which is hidden above.
        getSupportActionBar().setCustomView(R.layout.actionbar_custom_view_home);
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
        // Aligns the toggle indicator with the drawer's open or closed state once restoring has
        // finished; mDrawerToggle must already exist from onCreate.
        mDrawerToggle.syncState();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.english_menu, menu);

        MenuItem item = menu.findItem(R.id.loginlogout);
        // A non-empty token switches to the logged-in icon; otherwise the icon from the menu
        // resource stays.
        if (!getToken_2(getApplicationContext()).equals("")) {
            item.setIcon(R.drawable.ic_action_user_login);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.loginlogout:
                // A stored token opens the profile screen, and no token opens the login screen.
                if (!getToken_2(getApplicationContext()).equals("")) {
                    Intent i = new Intent(getApplicationContext(), Userprofile.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getApplicationContext(), Login.class);
                    startActivity(i);
                }
                break;

        }

        // Also reached after the login case breaks, so the superclass result is returned for that
        // item too.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRefresh() {
        loadPage();
    }

    public String getLang(Context context) {
        SharedPreferences settings;
        String lang;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //Set "EN" as the default value
        lang = settings.getString("lang", "EN");
        return lang;
    }
    public String getToken_2(Context c) {
        SharedPreferences settings;
        String token = "";
        try {
            settings = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A null context makes getSharedPreferences throw, which is caught so the method
            // returns an empty string.
            token = settings.getString("token", "");
        } catch (NullPointerException e) {
        }

        return token;
    }

    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            // Sends the whole task to the background instead of finishing this activity.
            moveTaskToBack(true);
        }
    }

    public int getScreenOrientation() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // Compares raw pixel sizes; e.g. 1080 wide by 1920 high gives portrait, and equal sides
        // give square.
        if ((width == height)) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (width < height) {
                orientation = Configuration.ORIENTATION_PORTRAIT;

            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;

            }
        }
        return orientation;
    }

    public String getCT(Context context, String mid) {
        SharedPreferences settings;
        String type;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //Set "TV" as the default value
        type = settings.getString("type" + mid, "TV");
        return type;
    }


    public void saveCT(Context context, String type, String mid) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("type" + mid, type);
            editor.commit();
        }
    }
    public void savePos(Context context, String pos) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The position is kept under "posi", overwriting any earlier value.
            editor.putString("posi", pos);
            editor.commit();
        }
    }
    public void saveLastChannel(Context context, String channel) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            Log.e("Last Channel main1 ", channel);
            // The channel id is kept under "lchannel"; a null context skips the write entirely.
            editor.putString("lchannel", channel);
            editor.commit();
        }
    }

}
