package com.mk.water.util;

import android.support.v4.b.aa;
import android.support.v4.b.q;
import android.support.v4.b.v;

import b.d.b.f;

import java.util.List;

public final class FragmentsAdapter extends aa {
    private final List<q> fragments;

    @Override
    public q a(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException, as List.get does.
        return this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    /**
     * Fragments keep the order given, so the first argument is position 0.
     */
    public FragmentsAdapter(v manager, q... fragments) {
        super(manager);
        f.b(manager, "manager");
        f.b(fragments, "fragments");
        this.fragments = b.a.b.c(fragments);
    }
}
