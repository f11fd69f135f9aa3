/*
 * Feeds a fixed set of fragments to a view pager. The constructor copies its varargs into a list
 * once, and getItem and getCount read that list, so page positions follow the order of the
 * arguments.
 */
package com.mk.water.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FragmentsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public FragmentsAdapter(FragmentManager manager, Fragment... fragments) {
        super(manager);
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        Intrinsics.checkParameterIsNotNull(fragments, "fragments");
        // A list copy, so later changes to a passed array do not change the pages.
        this.fragments = ArraysKt.toList(fragments);
    }
}
