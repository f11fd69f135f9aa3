/*
 * Supplies the fragments for a tabbed pager. Positions 0, 1 and 2 create Profile, Today and
 * Information, and the page count is whatever number was passed to the constructor.
 */
package com.mk.water.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mk.water.fragments.Information;
import com.mk.water.fragments.Profile;
import com.mk.water.fragments.Today;

public class TabsAdapter extends FragmentStatePagerAdapter {
    private int amount;

    public TabsAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        amount = numTabs;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new Profile();
                break;
            case 1:
                fragment = new Today();
                break;
            case 2:
                fragment = new Information();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return amount;
    }

}
