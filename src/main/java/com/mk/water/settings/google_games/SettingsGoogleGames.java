/*
 * Shows the Google Play Games setting as a switch and keeps it in step with the stored value and
 * the presenter's connection broadcasts. The activity creates its presenter at construction. In
 * onCreate it attaches and registers the presenter before building the toolbar, fills the switch
 * from AppSettings, and only then installs the checked-change listener. Turning the switch on
 * stores the value and connects; a failure broadcast turns it off through disableGames, and a
 * resolution result comes back to onActivityResult, which reconnects.
 */
package com.mk.water.settings.google_games;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.mk.water.R;
import com.mk.water.ResourceIds.ViewIds;
import com.mk.water.bases.BaseActivity;
import com.mk.water.services.GoogleGames;
import com.mk.water.util.AppSettings;

import java.util.HashMap;

public final class SettingsGoogleGames extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, GoogleGamesContract.View {
    private HashMap viewCache;

    private void setupSwitchListener() {
        ((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).setOnCheckedChangeListener(this);
    }

    private GoogleGamesPresenter presenter;
    private String tag;
    private SettingsGoogleGames self;

    {
        tag = "SettingsGoogleGames";
        self = this;
        // Runs before onCreate; this works because the presenter constructor only stores
        // references and touches no context.
        presenter = new GoogleGamesPresenter(this, this);
    }

    @Override
    public void refreshState() {
        // No connect() here: a success status calls this again, and the presenter already connects
        // when the setting is on.
        ((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).setChecked(AppSettings.isGoogleGames());
    }

    @Override
    public void disableGames() {
        AppSettings.setGoogleGames(false);
        ((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).setChecked(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Turning the main switch off only stores false; nothing here disconnects.
        if (id == ((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).getId()) {
            AppSettings.setGoogleGames(isChecked);
            if (isChecked) GoogleGames.helper.connect();
        }
        // Other switches may only be turned on while Google Games is enabled
        if (id != ((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).getId() && !((SwitchCompat) findCachedView(ViewIds.enableGoogleGames)).isChecked() &&
                isChecked) buttonView.setChecked(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        // Every item is reported as handled, not only home.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_google_games);
        presenter.attachView(this);
        presenter.register();

        ((Toolbar) findCachedView(ViewIds.toolbar)).setTitle(getString(R.string.google_play_games));
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.setDisplayShowHomeEnabled(true);
        // Filling the switch before its listener is set keeps this setChecked from storing the
        // value or connecting.
        refreshState();
        setupSwitchListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public View findCachedView(int id) {
        // Views are cached by id; a null lookup is stored but reads back as absent, so it is
        // retried on the next call.
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of resolving a Google Play Games connection problem
            case 42:
                // Reconnects whatever resultCode says, including when the user cancelled.
                GoogleGames.helper.connect();
        }
    }
}
