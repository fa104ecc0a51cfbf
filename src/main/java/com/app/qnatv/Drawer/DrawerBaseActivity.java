package com.app.qnatv.Drawer;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: holds the navigation drawer and its action bar toggle, which each screen
 * sets up in its own setUpView and menuToggeleSetUp.
 */
public class DrawerBaseActivity extends AppCompatActivity {
    protected DrawerLayout drawer;
    protected ActionBarDrawerToggle mDrawerToggle;
}
