package com.app.qnatv.Drawer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts a fragment into one of the activity's containers through the support fragment manager.
 */
public class DrawerFragmentStackManager {
    private final FragmentActivity activity;

    public DrawerFragmentStackManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces what the container holds, so calling it again on resume does not stack fragments.
     */
    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack, int transition,
                            boolean allowStateLoss) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.setTransition(transition);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
