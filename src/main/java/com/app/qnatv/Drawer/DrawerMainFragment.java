package com.app.qnatv.Drawer;

import android.support.v4.app.Fragment;

/**
 * Placeholder for the main frame of each screen; the screens draw their own content.
 */
public class DrawerMainFragment extends Fragment {
}
