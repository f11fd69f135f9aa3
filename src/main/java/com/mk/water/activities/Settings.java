/*
 * Runs the settings screen. onCreate inflates the layout, binds its views, fills them from stored
 * preferences and profile values, and connects a Google sign-in client that signOut later uses and
 * onDestroy releases. Two switches share one change listener that saves the new value and then
 * starts or cancels the matching reminder or notification. Click handlers open dialogs, other
 * screens, an e-mail composer, the store page or browser tabs, and the unit picker writes profile
 * data and broadcasts an update event. The gift box and the status text depend on the free-period,
 * allowed and paid flags read from preferences.
 */
package com.mk.water.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.mk.water.R;
import com.mk.water.auth.Authentication;
import com.mk.water.billing.Billing;
import com.mk.water.firebase.Firebase;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.services.AlarmsHelper;
import com.mk.water.services.Notifications;
import com.mk.water.utilities.Dialogs;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Preferences;
import com.mk.water.util.Utils;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings
 */

public class Settings extends Billing
        implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "Settings";
    /**
     * ctx is this activity itself, kept as a field so inner callbacks and helper calls can pass it
     * as the Context.
     */
    private Activity ctx = this;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.unitSystemValue)
    TextView unitSystemValue;

    @Bind(R.id.notifications)
    Switch notifications;

    @Bind(R.id.switchPersistent)
    Switch switchPersistent;

    @Bind(R.id.giftView)
    LinearLayout giftView;
    @Bind(R.id.gifttest)
    TextView gifttest;
    @Bind(R.id.remain)
    TextView remain;

    @Bind(R.id.proValue)
    TextView proValue;

    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks up each required
        // view in it and fails on any missing id.
        setContentView(R.layout.old_settings);
        ButterKnife.bind(this);

        toolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        notifications.setChecked(Preferences.isNotifications(ctx));

        // Attached only after setChecked above, so restoring the saved state does not fire
        // onCheckedChanged, rewrite the preference or start the reminder again. The same order
        // holds for switchPersistent.
        notifications.setOnCheckedChangeListener(this);

        switchPersistent.setChecked(Preferences.isPersistentNotification(ctx));

        switchPersistent.setOnCheckedChangeListener(this);

        // Helper.getUnitSystem turns the unit stored in the profile into the text shown in the
        // row.
        unitSystemValue.setText(Helper.getUnitSystem(ctx, ProfileHelper.getUnitSystem()));

        // The options request an ID token for the server client id read from resources, plus the
        // e-mail. The client built from them is connected here so signOut can use it later.
        GoogleSignInOptions signInGoogle = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.requestIdToken))
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(ctx)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInGoogle)
                .build();
        googleApiClient.connect();

        // In the free period the gift box is shown, with the [Y] and [X] placeholders in its
        // layout text replaced by a fixed number and by the days left from the profile. Otherwise
        // the box keeps the visibility set in the layout.
        if (Preferences.isFreePeriod(ctx)) {
            gifttest.setText(gifttest.getText().toString()
                    .replace("[Y]", String.valueOf(47)));
            remain.setText(remain.getText().toString()
                    .replace("[X]", String.valueOf(ProfileHelper.getDaysRemain())));
            giftView.setVisibility(View.VISIBLE);
        }

        // Allowed and paid gives status_ads, allowed but not paid gives status_temp_no_ads, and
        // not allowed gives status_no_ads without checking the paid flag.
        proValue.setText(Preferences.isAllowed(ctx) ? Preferences.isPaid(ctx) ? ctx.getString(R.string.status_ads) : ctx.getString(R.string.status_temp_no_ads) : ctx.getString(R.string.status_no_ads));
    }

    @Override
    protected void onDestroy() {
        // Releases the client that onCreate connected.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
        // Both switches use this listener, so the view id decides which preference changes; any
        // other id is ignored.
        final int id = buttonView.getId();

        if (id == switchPersistent.getId()) {
            Preferences.setPersistentNotification(ctx, isChecked);
            // The preference is read back after being written, so the notification follows the
            // stored value. Switching on shows the persistent reminder and switching off cancels
            // it.
            if (Preferences.isPersistentNotification(ctx))
                Notifications.showReminderNotification(ctx);
            else
                Notifications.cancelShowReminderNotification(ctx);
        } else if (id == notifications.getId()) {
            Preferences.setNotifications(ctx, isChecked);
            // Switching on starts the reminder alarm through AlarmsHelper, and switching off
            // cancels it.
            if (Preferences.isNotifications(ctx)) {
                AlarmsHelper.Companion.startReminder(ctx);
            } else {
                AlarmsHelper.Companion.cancelReminder(ctx);
            }
        }
    }

    @OnClick(R.id.unitSystem)
    public void unitSystem() {
        new MaterialDialog.Builder(this)
                .title(R.string.unit_system)
                .content(R.string.unit_system_content)
                .items(R.array.unit_systems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Position 0 maps to ml and 1 to fluid_ounce, and any other position keeps
                        // the ml default. For example, tapping the second item stores fluid_ounce.
                        String type = "ml";

                        if (position == 0) {
                            type = "ml";
                        } else if (position == 1) {
                            type = "fluid_ounce";
                        }

                        ProfileHelper.setUnitSystem(type);
                        // The row shows the tapped item's label rather than text derived from the
                        // stored type.
                        unitSystemValue.setText(text);

                        // Changing units resets the profile bonus to 0 and posts an Update event
                        // so subscribers refresh with the new unit.
                        ProfileHelper.setBonus(0);

                        EventBus.getDefault().post(new Events.Update());
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any items already in the menu before deferring to the superclass, whose return
        // value decides whether the menu is shown.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the up button finishes the screen, but every item is reported as handled by
        // returning true.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }

    @OnClick(R.id.notificationSettings)
    public void notificationTime() {
        startActivity(new Intent(ctx, SettingsNotifications.class));
    }

    @OnClick(R.id.signOut)
    public void signOut() {
        // Each linked provider is signed out in turn: google.com through the Google client
        // connected in onCreate, and firebase through FirebaseAuth. Other provider ids are
        // skipped.
        for (UserInfo profile : FirebaseAuth.getInstance().getCurrentUser().getProviderData()) {
            switch (profile.getProviderId()) {
                case "google.com":
                    Auth.GoogleSignInApi.signOut(googleApiClient)
                            .setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {

                                }
                            });
                    break;

                case "firebase":
                    FirebaseAuth.getInstance().signOut();
                    break;
            }
        }

        // Opens the sign-in screen, then finishAffinity closes this activity and those beneath it
        // in the task so back navigation cannot return to them.
        startActivity(new Intent(ctx, Authentication.class));
        ActivityCompat.finishAffinity(ctx);
    }


    @OnClick({R.id.proValue, R.id.pro})
    public void pro() {
        // Shared by the pro row and its value text.
        Dialogs.proDialog(Settings.this);
    }

    @OnClick(R.id.deleteStatistics)
    public void deleteStatistics() {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_delete_statistics_title)
                .content(R.string.dialog_delete_statistics_content)
                .positiveText(R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button deletes goals through Firebase; the negative
                        // button has no callback and just closes the dialog.
                        Firebase.deleteGoals();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    @OnClick(R.id.feedback)
    public void feedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the handlers to e-mail apps; the address and
        // subject come from string resources.
        intent.setData(Uri.parse("mailto:" + ctx.getString(R.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_EMAIL, ctx.getString(R.string.feedback_mail));
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.feedback_title));

        // With no app that handles the intent nothing happens, instead of startActivity throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.rate)
    public void rate() {
        // The store link resource is followed directly by this app's package name to form the page
        // address.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link) + getPackageName()));
        startActivity(marketIntent);
    }

    @OnClick(R.id.helpTranslating)
    public void helpTranslating() {
        // Opens the link in a custom tab tinted with the primary color; the terms and privacy
        // pages below pass 0 for this color argument.
        Utils.openCustomTab(ctx, ctx.getString(R.string.help_translating_link), ctx.getResources().getColor(R.color.colorPrimary));
    }

    @OnClick(R.id.libraries)
    public void libraries() {
        // The anonymous Notices subclass fills itself in its instance initializer, and the dialog
        // lists the notices in the order they are added.
        new LicensesDialog.Builder(this)
                .setNotices(new Notices() {
                    {
                        addNotice(new Notice("Inquiry", "https://goo.gl/hjSLWa", "Copyright (c) 2014-2016 Sam Rowan", new MITLicense()));
                        addNotice(new Notice("Material Dialogs", "https://goo.gl/yOis45", "Copyright (c) 2014-2016 Sam Rowan", new MITLicense()));
                        addNotice(new Notice("Support RecyclerView", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Custom Tabs", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Palette", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support CardView", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Design", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Support Appcompat", "", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Android In-App Billing v3 Library", "https://goo.gl/gjsWVm", "Copyright 2014 AnjLab", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Flexbox", "https://goo.gl/15Kw8c", "Not specified", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Material Calendar View", "https://goo.gl/6OZKnU", "Copyright (c) 2016 Prolific Interactive", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("MPAndroidChart", "https://goo.gl/HgJTWv", "Copyright 2016 Chris Lindqvist", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("MaterialNumberPicker ", "https://goo.gl/16DpZV", "Copyright 2015 Kasual Business.", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Material DateTime Picker ", "https://goo.gl/ttxyjE", "Copyright (c) 2015 Pat Morley", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("DecoView", "https://goo.gl/jdB8dr", "Copyright 2016 Jordan Hale", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("EventBus", "http://greenrobot.org", "Copyright (C) 2012-2016 Robin Ashby, greenrobot", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Butterknife", "http://butterknife.example/", "Copyright 2013 Taylor Quinn", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("LicensesDialog", "http://licensesdialog.example", "Copyright 2013 Casey Brandt <admin@licensesdialog.example>", new ApacheSoftwareLicense20()));
                        addNotice(new Notice("Firebase Ads", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Crash", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Core", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Database", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Firebase Auth", "", "Copyright 2016 Google, Inc.", new MITLicense()));
                        addNotice(new Notice("Play Services Auth", "", "Copyright (c) .NET Foundation Contributors", new MITLicense()));
                        addNotice(new Notice("Play Services Fitness", "", "Copyright (c) .NET Foundation Contributors", new MITLicense()));

                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.termsAndConditions)
    public void termsAndConditions() {
        Utils.openCustomTab(ctx, ctx.getString(R.string.terms_conditions_link), 0);
    }

    @OnClick(R.id.privacyPolicy)
    public void privacyPolicy() {
        Utils.openCustomTab(ctx, ctx.getString(R.string.privacy_policy_link), 0);
    }
}
