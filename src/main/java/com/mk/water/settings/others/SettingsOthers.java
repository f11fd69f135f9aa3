/*
 * Shows a screen of extra links: an open-source licenses dialog, terms and conditions, and a
 * privacy policy. onCreate inflates the layout and sets up the toolbar with an up button. It then
 * attaches a click listener to each of the three text views. The two policy links read their
 * address from string resources and open it in a custom tab through Utils. Views are fetched
 * through a per-activity id cache.
 */
package com.mk.water.settings.others;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import com.mk.water.R;
import com.mk.water.ResourceIds.ViewIds;
import com.mk.water.bases.BaseActivity;
import com.mk.water.util.Utils;

import java.util.HashMap;

public final class SettingsOthers extends BaseActivity implements OthersContract.View {
    private HashMap viewCache;

    /**
     * Must run after setContentView, since each findCachedView call here expects the three text
     * views to exist; a missing one would make setOnClickListener throw.
     */
    private void setupLinks() {
        ((TextView) findCachedView(ViewIds.libraries)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is rebuilt on every click, so the notice list is not kept between
                // openings.
                LicensesDialog.Builder builder = new LicensesDialog.Builder(SettingsOthers.this);
                builder.setNotices(new Notices() {
                    {
                        addNotice(new Notice("Inquiry", "https://goo.gl/hjSLWa", "Copyright (c) 2014-2016 Alex Doe", new MITLicense()));
                        addNotice(new Notice("Material Dialogs", "https://goo.gl/yOis45", "Copyright (c) 2014-2016 Alex Doe", new MITLicense()));
                        addNotice(new Notice("Support RecyclerView", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Custom Tabs", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Palette", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support CardView", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Design", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Appcompat", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Android In-App Billing v3 Library", "https://goo.gl/gjsWVm", "Copyright 2014 AnjLab", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Flexbox", "https://goo.gl/15Kw8c", "Not specified", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Material Calendar View", "https://goo.gl/6OZKnU", "Copyright (c) 2016 Prolific Interactive", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("MPAndroidChart", "https://goo.gl/HgJTWv", "Copyright 2016 Blair Doe", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("MaterialNumberPicker ", "https://goo.gl/16DpZV", "Copyright 2015 Kasual Business.", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Material DateTime Picker ", "https://goo.gl/ttxyjE", "Copyright (c) 2015 Casey Doe", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("DecoView", "https://goo.gl/jdB8dr", "Copyright 2016 Drew Doe", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("EventBus", "http://greenrobot.org", "Copyright (C) 2012-2016 Eli Doe, greenrobot", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Butterknife", "http://finn.example/butterknife/", "Copyright 2013 Finn Doe", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("LicensesDialog", "http://gray.example", "Copyright 2013 Gray Doe <admin@gray.example>", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Firebase Ads", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Crash", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Core", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Database", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Authentication", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Play Services Authentication", "", "Copyright (c) .NET Foundation Contributors", new MITLicense()));
                        addNotice(new Notice("Play Services Fitness", "", "Copyright (c) .NET Foundation Contributors", new MITLicense()));
                    }
                }).build().show();
            }
        });
        ((TextView) findCachedView(ViewIds.termsAndConditions)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsOthers activity = SettingsOthers.this;
                // self refers to this activity, so this reads the same string resource as
                // SettingsOthers.this.getString would.
                String link = self.getString(R.string.terms_conditions_link);
                Utils.openCustomTab(activity, link, 0);
            }
        });
        ((TextView) findCachedView(ViewIds.privacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsOthers activity = SettingsOthers.this;
                // Same pattern as the terms link, reading the privacy policy address instead.
                String link = self.getString(R.string.privacy_policy_link);
                Utils.openCustomTab(activity, link, 0);
            }
        });
    }

    private String tag;
    private SettingsOthers self;
    private OthersPresenter presenter;

    {
        tag = "Settings";
        self = this;
        // The presenter constructor only stores its arguments, so creating it before onCreate
        // needs no ready context.
        presenter = new OthersPresenter(this, this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any existing items, then lets BaseActivity decide the return value.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home does anything, finishing the activity; every item, handled or not, is reported
        // as consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_others);
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        String title = getString(R.string.others);
        toolbar.setTitle(title);
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the up-button settings below.
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The action bar is fetched again; each setting is skipped if it is null.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Links are wired last, once the layout is inflated.
        setupLinks();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // Only a non-null cached view short-circuits; a view that findViewById cannot find is
        // searched for again on each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
