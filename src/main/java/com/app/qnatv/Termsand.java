package com.app.qnatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.qnatv.Arabic.Termsandcond;
import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragment;

/**
 * English terms of use screen, the twin of Arabic.Termsandcond.
 */
public class Termsand extends DrawerBaseActivity {
    public static final String PREFS_NAME = "AOP_PREFS";
    DrawerFragmentStackManager fm;
    DrawerFragmentStackManager sliding_menu;
    public DrawerLayout drawer;
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stores -1 under posi. Dispatcher passes this as the position extra on the next
            // launch.
            savePos(getApplicationContext(),"-1");
            Log.e("Language is terms", getLang(getApplicationContext()));
            setContentView(R.layout.activity_terms);
        // When the stored language is AR, the Arabic terms screen is started in place of this one.
        if(getLang(getApplicationContext()).equals("AR")){
            Intent intent = new Intent(getApplicationContext(), Termsandcond.class);
            startActivity(intent);
            finish();
        }
        TextView t3 = (TextView) findViewById(R.id.textView3);
        Typeface english = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        if (getLang(getApplicationContext()).equals("EN"))
            t3.setTypeface(english);
        else
            t3.setTypeface(arabic);

        setUpView();
            menuToggeleSetUp(savedInstanceState);

        }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the drawer fragments and re-creates the menu, so the login icon reflects any
        // token saved while away.
        setUpView();
        invalidateOptionsMenu();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatcher reads this key from the same X file to reopen this screen on the next launch.
        SharedPreferences prefs = getSharedPreferences("X",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastActivity", this.getClass().getName());
        // commit writes synchronously, so the name is stored before the activity can be killed.
        editor.commit();
    }

    @Override
        public void onBackPressed() {
            // Back closes an open drawer first and leaves the screen only when the drawer is
            // closed.
            if (drawer.isDrawerOpen(Gravity.LEFT))
                drawer.closeDrawer(Gravity.LEFT); // this will close the left drawer.
            else
                super.onBackPressed();
        }

        /**
         * Creates new stack managers and fragments on every call. drawer must be assigned here
         * before menuToggeleSetUp and onBackPressed use it.
         */
        void setUpView() {
            fm = new DrawerFragmentStackManager(this);
            sliding_menu = new DrawerFragmentStackManager(this);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
            sliding_menu.addFragment(new DrawerSlidingMenuFragment(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);

        }

        void menuToggeleSetUp(Bundle savedInstanceState) {

            // onPostCreate and onConfigurationChanged both depend on this inherited toggle being
            // set here.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.openDrawer, R.string.closeDrawer) {
                public void onDrawerClosed(View view) {
                    invalidateOptionsMenu();

                }

                public void onDrawerOpened(View drawerView) {
                    invalidateOptionsMenu();

                }

                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Passing 0 instead of slideOffset keeps the toggle icon from animating while
                    // the drawer slides.
                    super.onDrawerSlide(drawerView, 0);

                }
            };
            drawer.setDrawerListener(mDrawerToggle);

        // The action bar shows the custom home view in place of a title.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbarcolor)));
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
            // Runs after onCreate so the toggle icon matches the drawer state the framework
            // restored.
            mDrawerToggle.syncState();
        }

    /**
     * Returns an empty string when no token is stored or the context is null. Empty means no user
     * is logged in.
     */
    public String getToken_2(Context context){
        String token = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            token = settings.getString("token","");
        } catch (NullPointerException e) {
        }
        return token;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.english_menu, menu);
        MenuItem settingsItem = menu.findItem(R.id.loginlogout);
         // A non-empty token swaps the login item to the logged-in icon.
         if (!getToken_2(getApplicationContext()).equals("")){
             settingsItem.setIcon(R.drawable.ic_action_user_login);}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // The home button toggles the drawer instead of navigating up.
            case android.R.id.home:
                if (drawer.isDrawerOpen(Gravity.LEFT))
                    drawer.closeDrawer(Gravity.LEFT); // this will close the left drawer.
                else
                    drawer.openDrawer(Gravity.LEFT); // this will open the left drawer
                break;
            case R.id.loginlogout:
                // Logged-in users go to their profile; everyone else goes to the login screen.
                if (!getToken_2( getApplicationContext()).equals("")) {
                    Intent in1 = new Intent(getApplicationContext(), Userprofile.class);
                    startActivity(in1);
                } else {
                    Intent in1 = new Intent(getApplicationContext(), Login.class);
                    startActivity(in1);
                }
                break;
        }

        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Defaults to EN when no language has been saved.
     */
    public String getLang(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

            String text = settings.getString("lang", "EN");

       return text;
    }


    /**
     * Skipped when context is null. Dispatcher.getPos reads the value back.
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

    }
