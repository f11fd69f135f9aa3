/*
 * Google Fit settings screen with a master switch and two sub-switches, one for uploading
 * hydration and one for syncing weight, each saved in AppSettings. onCreate attaches the
 * presenter, registers its status receiver, sets up the toolbar and loads the switches from stored
 * settings before adding listeners. Row clicks and master toggles route through onCheckedChanged,
 * which keeps the sub-switches off while the master is off and stores each change. The presenter
 * calls refreshSwitches on a Fit success and disableGoogleFit on a failure, and a failure's
 * resolution comes back through onActivityResult.
 */
package com.mk.water.settings.google_fit;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.mk.water.R;
import com.mk.water.ResourceIds;
import com.mk.water.bases.BaseActivity;
import com.mk.water.services.FitController;
import com.mk.water.services.GoogleFit;
import com.mk.water.util.AppSettings;

import java.util.HashMap;

public final class SettingsGoogleFit extends BaseActivity implements CompoundButton.OnCheckedChangeListener, GoogleFitContract.View {
    /**
     * Maps view ids to views; the map is created on the first lookup.
     */
    private HashMap viewCache;
    private final String TAG=SettingsGoogleFit.class.getSimpleName();
    /**
     * Built when the activity is constructed, with this activity as both its Activity and its
     * view.
     */
    private final GoogleFitPresenter presenter=new GoogleFitPresenter(this,this);

    private final void setupClickListeners() {
        ((ConstraintLayout) findCachedView(ResourceIds.ViewIds.uploadHydrationView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A row click flips its switch only while the master switch is on; otherwise it
                // forces the switch off.
                if (((SwitchCompat) findCachedView(ResourceIds.ViewIds.enableGoogleFit)).isChecked()) {
                    SwitchCompat uploadSwitch = (SwitchCompat) findCachedView(ResourceIds.ViewIds.uploadHydrationSwitch);
                    uploadSwitch.setChecked(!uploadSwitch.isChecked());
                } else {
                    ((SwitchCompat) findCachedView(ResourceIds.ViewIds.uploadHydrationSwitch)).setChecked(false);
                }

            }
        });
        ((ConstraintLayout) findCachedView(ResourceIds.ViewIds.syncWeightView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (((SwitchCompat) findCachedView(ResourceIds.ViewIds.enableGoogleFit)).isChecked()) {
                    SwitchCompat weightSwitch = (SwitchCompat) findCachedView(ResourceIds.ViewIds.syncWeightSwitch);
                    weightSwitch.setChecked(!weightSwitch.isChecked());
                } else {
                    ((SwitchCompat) findCachedView(ResourceIds.ViewIds.syncWeightSwitch)).setChecked(false);
                }

            }
        });
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that found no view stores null, and because get then returns null again,
        // findViewById is retried on the next call.
        View cached = (View) this.viewCache.get(id);
        View view;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = cached;
        }

        return view;
    }

    @Override
    public void refreshSwitches() {
        ((SwitchCompat) findCachedView(ResourceIds.ViewIds.enableGoogleFit)).setChecked(AppSettings.isGoogleFit());
        // While Fit is off, the sub-switches keep whatever state they already show.
        if (AppSettings.isGoogleFit()) {
            ((SwitchCompat) findCachedView(ResourceIds.ViewIds.uploadHydrationSwitch)).setChecked(AppSettings.isGoogleFitSyncHydration());
            ((SwitchCompat) findCachedView(ResourceIds.ViewIds.syncWeightSwitch)).setChecked(AppSettings.isGoogleFitSyncWeight());
        }
    }

    @Override
    public void disableGoogleFit() {
        ((SwitchCompat) findCachedView(ResourceIds.ViewIds.enableGoogleFit)).setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42 is the request code GoogleFitPresenter uses to launch the resolution; connect is
        // retried whatever the result code is.
        if (requestCode == 42) {
            GoogleFit.Companion.connect();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.enableGoogleFit)).getId()) {
            // The row clicks run with the master switch already in its new state: turning it off
            // forces both sub-switches off, and turning it on flips each one, so sub-switches that
            // were off become on.
            AppSettings.setGoogleFit(isChecked);
            ((ConstraintLayout) this.findCachedView(ResourceIds.ViewIds.syncWeightView)).callOnClick();
            ((ConstraintLayout) this.findCachedView(ResourceIds.ViewIds.uploadHydrationView)).callOnClick();
            // Connecting and refreshing FitController happen only when switching on; switching off
            // does not disconnect here.
            if (isChecked) {
                GoogleFit.Companion.connect();
                FitController.instance.refresh();
            }
        }

        // Sub-options cannot be turned on while Google Fit itself is disabled
        if (id != ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.enableGoogleFit)).getId()
                && !((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.enableGoogleFit)).isChecked() && isChecked) {
            // Turning the switch back off calls onCheckedChanged again with isChecked false, which
            // falls through to the branches below and stores false.
            buttonView.setChecked(false);
        } else if (id == ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.uploadHydrationSwitch)).getId()) {
            AppSettings.setGoogleFitSyncHydration(isChecked);
        } else if (id == ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.syncWeightSwitch)).getId()) {
            AppSettings.setGoogleFitSyncWeight(isChecked);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_google_fit);
        this.presenter.attachView(this);
        this.presenter.registerReceiver();
        ((Toolbar) this.findCachedView(ResourceIds.ViewIds.toolbar)).setTitle(this.getString(R.string.google_fit));
        this.setSupportActionBar((Toolbar) this.findCachedView(ResourceIds.ViewIds.toolbar));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The switches are set from stored settings before the listeners below are attached, so
        // this load does not trigger onCheckedChanged.
        this.refreshSwitches();
        ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.enableGoogleFit)).setOnCheckedChangeListener(this);
        ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.uploadHydrationSwitch)).setOnCheckedChangeListener(this);
        ((SwitchCompat) this.findCachedView(ResourceIds.ViewIds.syncWeightSwitch)).setOnCheckedChangeListener(this);
        this.setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any items already in the menu are removed before the superclass handles it.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also unregisters the presenter's status receiver.
        this.presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        // Every item is reported as handled; only the home item does anything, finishing the
        // activity.
        return true;
    }

}
