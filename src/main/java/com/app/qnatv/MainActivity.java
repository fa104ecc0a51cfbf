/*
 * Shows the stored favourite channels in a two-column grid under a navigation drawer, and starts
 * MainActivity2 instead when there are none. onCreate opens the fav table and loads every row into
 * ItemObject entries for RecyclerViewAdapterdb. It then builds the drawer fragments and the action
 * bar toggle that onPostCreate and onConfigurationChanged rely on. Settings are shared through the
 * AOP_PREFS file: lang sends the user to Mainactivityarabic2 on resume, token chooses between the
 * login and profile screens, and posi is reset to -1. onPause records this class under
 * lastActivity in the X file.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.qnatv.Databasefav.FavDbAdapter;
import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragment;
import com.app.qnatv.Drawer.ItemObject;
import com.app.qnatv.Drawer.RecyclerViewAdapterdb;
import com.app.qnatv.Smooth.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * English favourites screen, the twin of Mainactivityarabic2: lists the stored favourites, and
 * with none goes to the channel list.
 */
public class MainActivity extends DrawerBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    DrawerFragmentStackManager fm, sliding_menu;
    public static final String PREFS_NAME = "AOP_PREFS";
    RecyclerView rView;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView newshead;
    List<ItemObject> rowListItem = new ArrayList<>();
    private FavDbAdapter dbHelper;
    Cursor cursor;
    private GridLayoutManager lLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Resets the saved position under posi to -1 each time this screen is created.
        savePos(getApplicationContext(), "-1");
        newshead = (TextView) findViewById(R.id.news_head);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so four favourites fill two rows of two.
        lLayout = new GridLayoutManager(this, 2);
        rView.setLayoutManager(lLayout);
        // Each card gets 8dp on every side, so neighbouring cards sit 16dp apart.
        rView.addItemDecoration(new MarginDecoration(this));
        rView.setHasFixedSize(true);

        // The adapter stays open for the activity's whole life and is closed in onDestroy;
        // listfromdb needs it open.
        dbHelper = new FavDbAdapter(this);
        dbHelper.open();

        listfromdb();

        setUpView();
        menuToggeleSetUp(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes the name synchronously under the X file, so it is stored before the
        // process can be killed.
        SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastActivity", getClass().getName());
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // A drawer left open is closed when the user returns, so the screen resumes on the list.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
        // When the stored language is AR, the Arabic twin is started on every resume, without
        // finishing this activity.
        if (getLang(getApplicationContext()).equals("AR")) {
            Intent intent = new Intent(getApplicationContext(), Mainactivityarabic2.class);
            startActivity(intent);
        }
    }

    public void listfromdb() {
        cursor = dbHelper.fetchAllFav();
        newshead.setText("Favourites");
        newshead.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf"), Typeface.BOLD);

        // The grid is filled only when the cursor has rows. An empty fav table, or a null cursor,
        // starts MainActivity2 with id -1 and position 0 instead.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String img = cursor.getString(cursor.getColumnIndex("img"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String langeng = cursor.getString(cursor.getColumnIndex("laneng"));
                String langar = cursor.getString(cursor.getColumnIndex("lanar"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                // The English name is passed both as the display name and as laneng, so the grid
                // shows English names whatever lanar holds. Rows are appended to rowListItem,
                // which this method does not clear.
                rowListItem.add(new ItemObject(langeng, img, url, id, langar, langeng));
                cursor.moveToNext();
            }
            RecyclerViewAdapterdb rcAdapter = new RecyclerViewAdapterdb(this, rowListItem);
            rView.setAdapter(rcAdapter);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
            intent.putExtra("id", "-1");
            intent.putExtra("position", "0");
            startActivity(intent);
        }
        // The cursor is closed once its rows are copied into ItemObjects, so the adapter never
        // reads from it.
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public void onRefresh() {
        // A pull only hides the spinner; the list is not reloaded.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Must run before menuToggeleSetUp, which hands drawer to the toggle, and before onResume and
     * onBackPressed read drawer.
     */
    void setUpView() {
        fm = new DrawerFragmentStackManager(this);
        sliding_menu = new DrawerFragmentStackManager(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
        sliding_menu.addFragment(new DrawerSlidingMenuFragment(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);
    }

    void menuToggeleSetUp(Bundle savedInstanceState) {
        // The toggle drives the action bar home icon, and opening or closing the drawer re-creates
        // the options menu so the login icon is rebuilt.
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.actionbar_custom_view_home);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the toggle icon matches the drawer state the framework restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.english_menu, menu);
        // A non-empty token means a signed-in user and gets the logged-in icon; the default empty
        // token keeps the menu's own icon.
        if (!getToken_2(getApplicationContext()).equals("")) {
            menu.findItem(R.id.loginlogout).setIcon(R.drawable.ic_action_user_login);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer before any other item is
        // checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.loginlogout) {
            if (!getToken_2(getApplicationContext()).equals("")) {
                startActivity(new Intent(getApplicationContext(), Userprofile.class));
            } else {
                startActivity(new Intent(getApplicationContext(), Login.class));
            }
        }
        // The login item also falls through to the superclass, and the superclass result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public String getLang(Context c) {
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lang", "EN");
    }

    public String getToken_2(Context c) {
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("token", "");
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            // With the drawer closed, back sends the whole task to the background instead of
            // finishing this screen.
            moveTaskToBack(true);
        }
    }

    public void savePos(Context c, String pos) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("posi", pos);
        editor.commit();
    }
}
