/*
 * Lets the user switch the app language between English and Arabic with a toggle, then opens the
 * English or Arabic main screen from a done button. Each toggle change saves the choice at once
 * under lang in the AOP_PREFS preferences, and the lan field keeps the same value for the done
 * button to read. The screen also carries the shared left drawer and toolbar, and onPause records
 * this class under lastActivity in preferences file X for the Dispatcher. If the stored language
 * is already AR on entry, the Arabic version of this screen is started and this one finishes.
 */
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.qnatv.Drawer.DrawerBaseActivity;
import com.app.qnatv.Drawer.DrawerFragmentStackManager;
import com.app.qnatv.Drawer.DrawerMainFragment;
import com.app.qnatv.Drawer.DrawerSlidingMenuFragment;

public class Languagetoggle extends DrawerBaseActivity {
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";
    DrawerFragmentStackManager fm;
    DrawerFragmentStackManager sliding_menu;
    public DrawerLayout drawer;
    Button doneb;
    /**
     * The language currently chosen on this screen, set from preferences in onCreate and changed
     * by the toggle listener; the done button reads only this field.
     */
    String lan = "";
    Toolbar toolbar;
    ToggleButton toggleButton;
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        // The position is reset to "-1" before super.onCreate, which works here because only the
        // application context is used.
        savePos(getApplicationContext(),"-1");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lang_toggle);
        Log.e("Language is ", getLang(getApplicationContext()));
        // With AR stored, the Arabic picker is started in place of this screen.
        if(getLang(getApplicationContext()).equals("AR")) {

            Intent intent = new Intent(getApplicationContext(), com.app.qnatv.Arabic.Languagetoggle.class);
            startActivity(intent);
            finish();
        }
        doneb = (Button)findViewById(R.id.lang_done);
        TextView t1 = (TextView) findViewById(R.id.textView);
        TextView t2 = (TextView) findViewById(R.id.textView2);
        Typeface english = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        // The two labels keep fixed fonts whatever the stored language is, English on t1 and
        // Arabic on t2, while only the done button follows the stored language.
        t1.setTypeface(english);
        t2.setTypeface(arabic);
        if (getLang(getApplicationContext()).equals("EN")) {

            doneb.setTypeface(english);
        } else {

            doneb.setTypeface(arabic);
        }
        lan = getLang(getApplicationContext());
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
        // Checked means AR and unchecked means EN, so the toggle opens at the saved language
        // before the listener is attached and no save is triggered by this setup.
        if (getLang(getApplicationContext()).equals("AR")) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        // Attach a listener to check for changes in state
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each change is saved straight away under lang, so the choice persists even if
                // the user leaves without pressing done.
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



        // Sets the initial button label to match the stored language, using the same two labels
        // the toggle listener switches between.
        if (getLang(getApplicationContext()).equals("AR")) {
                doneb.setText("انتهيت");

            } else {
                doneb.setText("DOne");
            }
        doneb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only AR leads to the Arabic main screen; EN or any other value opens
                // MainActivity.
                if(lan.equals("AR")){
                    Intent intent = new Intent(getApplicationContext(),Mainactivityarabic2.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                }
            }
        });

            // setUpView must run before menuToggeleSetUp, which needs the drawer that setUpView
            // assigns.
            setUpView();
            menuToggeleSetUp(savedInstanceState);

        }

        /**
         * Creates two stack managers, puts the main fragment in main_frame and the menu fragment
         * in slide_fragment, and caches the drawer used by back and home handling.
         */
        void setUpView() {
            fm = new DrawerFragmentStackManager(this);
            sliding_menu = new DrawerFragmentStackManager(this);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            fm.addFragment(new DrawerMainFragment(), R.id.main_frame, false, FragmentTransaction.TRANSIT_NONE, false);
            sliding_menu.addFragment(new DrawerSlidingMenuFragment(), R.id.slide_fragment, false, FragmentTransaction.TRANSIT_NONE, false);

        }

        void menuToggeleSetUp(Bundle savedInstanceState) {

            // mDrawerToggle is inherited and set here; onPostCreate and onConfigurationChanged
            // call it, so this must run inside onCreate.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.openDrawer, R.string.closeDrawer) {
                public void onDrawerClosed(View view) {
                    invalidateOptionsMenu();

                }

                public void onDrawerOpened(View drawerView) {
                    invalidateOptionsMenu();

                }

                // A fixed offset of 0 keeps the toggle's indicator in its closed state during the
                // slide.
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, 0);

                }
            };
            drawer.setDrawerListener(mDrawerToggle);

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
            mDrawerToggle.syncState();
        }






        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            // The home button opens the drawer when it is closed and closes it when it is open;
            // every other item goes only to the super call.
            if (item != null && item.getItemId() == android.R.id.home) {
                if (drawer.isDrawerOpen(Gravity.LEFT))
                    drawer.closeDrawer(Gravity.LEFT); // this will close the left drawer.
                else
                    drawer.openDrawer(Gravity.LEFT); // this will open the left drawer
            }


            return super.onOptionsItemSelected(item);
        }


        @Override
        protected void onPause() {
            super.onPause();
            // Writing this class name lets the Dispatcher relaunch this screen later.
            SharedPreferences prefs = getSharedPreferences("X",MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lastActivity", this.getClass().getName());
            editor.commit();

        }
        /**
         * Returns EN when lang has never been saved.
         */
        public String getLang(Context context) {
            SharedPreferences settings = context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);

            String text = settings.getString("lang", "EN");

            return text;
        }

        @Override
        public void onBackPressed() {
            if (drawer.isDrawerOpen(Gravity.LEFT))
                drawer.closeDrawer(Gravity.LEFT); // this will close the left drawer.
            else
                super.onBackPressed();
        }


        /**
         * Nothing is written when the context is null, so lang keeps its previous value.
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
    /**
     * Writes posi, which the Dispatcher reads and forwards as the position extra; a null context
     * skips the write.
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
