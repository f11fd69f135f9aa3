/*
 * Hosts the app's settings screen: it shows the stored preferences, writes switch changes straight
 * to AppSettings, and opens sub-screens, dialogs and billing flows from click listeners. A
 * presenter handles the unit system, the Google client connection, data reset and sign-out, and
 * reports back through the SettingsOthersContract.View callbacks such as showUnitSystem and
 * showSignedIn. onCreate sets the layout, attaches the presenter, then sets each switch's state
 * before registering this activity as its listener, and only then wires the clicks and the ad. The
 * paid state decides whether the theme choice and the dark shortcut theme can be changed.
 */
package com.mk.water.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.mk.water.R
import com.mk.water.billing.Billing
import com.mk.water.logic.AppHelper
import com.mk.water.goal.ProfileHelper
import com.mk.water.services.AlarmsHelper
import com.mk.water.services.NotificationHelper
import com.mk.water.settings.google_fit.SettingsGoogleFit
import com.mk.water.settings.google_games.SettingsGoogleGames
import com.mk.water.settings.notifications.SettingsNotifications
import com.mk.water.settings.others.SettingsOthers
import com.mk.water.util.AppConstants
import com.mk.water.util.AppSettings
import com.mk.water.util.ProDialogs
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import com.mk.water.water.Water
import com.yarolegovich.lovelydialog.LovelyChoiceDialog
import kotlinx.android.synthetic.main.settings.*

class Settings : Billing(), CompoundButton.OnCheckedChangeListener, SettingsOthersContract.View {

    // Variables
    private val tag = "Settings"
    // Same instance as this; used below as the Context for intents, toasts and resource lookups.
    private val activity2 = this

    // Presenter
    private val presenter = SettingsOthersPresenter(this, this)

    // Called once from onCreate after the layout is set, since each listener goes onto a view from
    // the settings layout.
    private fun setupClickListeners() {

        others.setOnClickListener {
            startActivity(Intent(activity2, SettingsOthers::class.java))
        }

        // The list shown is whatever prices holds when tapped; removeAt acts on the list object
        // that prices returned.
        donate.setOnClickListener {
            val listItems = this.prices

            // Drop the first entry when it is the pro purchase item
            if (listItems[0].contains(resources.getString(R.string.pro))) {
                listItems.removeAt(0)
            }

            LovelyChoiceDialog(this)
                    .setItems(listItems, object : LovelyChoiceDialog.OnItemSelectedListener<String> {
                        override fun onItemSelected(which: Int, item: String) {
                            // which is the position in the list as shown, so if a pro entry was
                            // dropped, picking the first remaining item passes 0, not 1.
                            this@Settings.donate(which)
                        }
                    })
                    .setMessage(R.string.donate_desc)
                    .setTopTitleColor(-1)
                    .setIcon(R.drawable.ic_donate)
                    .setTitle(R.string.donate)
                    .setTopColorRes(R.color.colorPrimary).show()
        }

        helpTranslating.setOnClickListener {
            Utils.openCustomTab(this@Settings,
                    getString(R.string.help_translating_link),
                    ContextCompat.getColor(activity2, R.color.colorPrimary))
        }

        rate.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.play_store_link) + packageName)))
        }

        feedback.setOnClickListener {
            /* Create the Intent */
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            // The mailto data is set before resolving, since mail apps match only on it.
            emailIntent.data = Uri.parse("mailto:" + getString(R.string.feedback_mail))
            /* Fill it with Data */
            if (emailIntent.resolveActivity(packageManager) != null) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title))
                emailIntent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.feedback_mail))

                startActivity(emailIntent)
            } else {
                // Shown when no installed app handles a mailto intent.
                Toast.makeText(activity2, "No E-Mail app found.", Toast.LENGTH_SHORT).show()
            }
        }

        // The row label and its value view both open the same screen, as do the Games and pro
        // pairs below.
        googleFit.setOnClickListener {
            startActivity(Intent(activity2, SettingsGoogleFit::class.java))
        }

        googleFitValue.setOnClickListener {
            startActivity(Intent(activity2, SettingsGoogleFit::class.java))
        }

        googleGames.setOnClickListener {
            startActivity(Intent(activity2, SettingsGoogleGames::class.java))
        }

        googleGamesValue.setOnClickListener {
            startActivity(Intent(activity2, SettingsGoogleGames::class.java))
        }

        // Nothing is deleted unless the positive button is pressed, which hands the reset to the
        // presenter.
        deleteStatistics.setOnClickListener {
            MaterialDialog.Builder(this)
                    .negativeText(android.R.string.cancel)
                    .onPositive { _, _ ->
                        this@Settings.presenter.resetData()
                    }
                    .positiveText(R.string.delete)
                    .content(R.string.dialog_delete_statistics_content)
                    .title(R.string.dialog_delete_statistics_title).show()
        }

        pro.setOnClickListener { checkProPurchase() }

        proValue.setOnClickListener { checkProPurchase() }

        // The sign-in state is read only here, so the button's visibility is fixed for this setup
        // pass.
        if (!AppHelper.INSTANCE.isSignedIn()) { // not logged in
            signOut.setVisibility(View.GONE)
        } else {
            signOut.setVisibility(View.VISIBLE)
            signOut.setOnClickListener {
                presenter.signOut()
                // Both widgets are refreshed so they stop showing data from the signed-out
                // account.
                Utils.updateTodayWidget()
                Utils.updateAddDrinkWidget()
            }
        }

        appTheme.setOnClickListener { themeAction() }

        appThemeValue.setOnClickListener { themeAction() }

        notificationSettings.setOnClickListener {
            startActivity(Intent(activity2, SettingsNotifications::class.java))
        }

        unitSystem.setOnClickListener {
            MaterialDialog.Builder(this)
                    .title(R.string.unit_system)
                    .content(R.string.unit_system_content)
                    .items(R.array.unit_systems)
                    .itemsCallback { _, _, which, text ->
                        unitSystemValue.setText(text)
                        // which is the index in R.array.unit_systems, and the chosen text is
                        // displayed at once.
                        presenter.selectOption(which)
                        // Recreated so that screens already open pick up the new unit system.
                        Water.helper.recreateActivity()
                    }
                    .show()
        }

    }

    // Does nothing for paid users; everyone else sees the pro dialog.
    private fun checkProPurchase() {
        if (!AppSettings.isPaid()) ProDialogs.instance.showProDialog(this)
    }

    // Three states. Unpaid inside the free period shows the gift view and fills the placeholders,
    // so with 5 days left a text containing "[X]" shows "5" instead. A paid user gets status_pro,
    // anyone else status_free. The replace runs on the current text, so once a placeholder has
    // been replaced it is gone.
    private fun updateProStatus() {
        if (!AppSettings.isPaid() && AppSettings.isFreePeriod()) {
            gifttest.setText(gifttest.text.toString()
                    .replace("[Y]", AppConstants.getDefaultFactor().toString()))
            remain.setText(remain.text.toString()
                    .replace("[X]", ProfileHelper.INSTANCE.getDaysRemaining().toString()))
            giftView.setVisibility(View.VISIBLE)
            proValue.text = activity2.getString(R.string.status_pro_limited_time)
        } else if (AppSettings.isPaid()) {
            proValue.text = activity2.getString(R.string.status_pro)
        } else {
            proValue.text = activity2.getString(R.string.status_free)
        }
    }

    private fun setupAdView() {
        Utils.loadAdView(adView, adViewParent)
    }

    // These callbacks are called by the presenter and only update labels.
    override fun showUnitSystem(unitSystem: String) {
        unitSystemValue.setText(unitSystem)
    }

    override fun showSignedIn() {
        googleFitValue.setText(getString(R.string.connected))
    }

    override fun showSignedOut() {
        googleFitValue.setText(getString(R.string.not_connected))
    }

    // The receiver is registered only once the Google client reports it is connected.
    override fun onClientConnected() {
        presenter.registerReceiver()
    }

    override fun onClientSuspended() {
        Toast.makeText(activity2, "Connection to Google API failed", Toast
                .LENGTH_LONG).show()
    }

    // The changed view is matched by its id. In the first two branches the new value is stored and
    // then read back from AppSettings to choose between starting and cancelling.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val buttonViewId = buttonView.id

        if (buttonViewId == switchPersistent.id) {
            AppSettings.setPersistentNotification(isChecked)
            if (AppSettings.isPersistentNotification())
                NotificationHelper.showReminderNotification(this)
            else
                NotificationHelper.cancelNotification(this, AlarmsHelper.ACTION_CODE)
        } else if (buttonViewId == notifications.id) {
            AppSettings.setNotificationsEnabled(isChecked)
            if (AppSettings.isNotificationsEnabled()) {
                AlarmsHelper.startReminder(this)
            } else {
                AlarmsHelper.cancelReminder(this)
            }
        } else if (buttonViewId == darkDynamicShortcuts.id) {
            if (AppSettings.isPaid()) {
                AppSettings.setDynamicShortcutsTheme(isChecked)
                Utils.createDynamicShortcuts(this)
            } else {
                // Forcing the switch off below calls this again, unchecked: no second dialog then.
                if (isChecked) ProDialogs.instance.showProFeatureDialog(this)
                // Keeps the stored value false for unpaid users, whatever the switch showed.
                AppSettings.setDynamicShortcutsTheme(false)
                darkDynamicShortcuts.isChecked = false
            }
        }
    }

    /*
         * On Create
         */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings)

        // Attached before showCurrentValue so that the view callbacks it triggers have a view to
        // reach.
        presenter.attachView(this)
        presenter.showCurrentValue()
        presenter.connectGoogleClient()

        // Toolbar
        toolbar.title = getString(R.string.settings)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        // Each switch is set before its listener is attached, so setting the initial state does
        // not start or cancel reminders.
        notifications.isChecked = AppSettings.isNotificationsEnabled()
        notifications.setOnCheckedChangeListener(this)

        switchPersistent.isChecked = AppSettings.isPersistentNotification()
        switchPersistent.setOnCheckedChangeListener(this)

        darkDynamicShortcuts.isChecked = AppSettings.isDynamicShortcutsTheme()
        darkDynamicShortcuts.setOnCheckedChangeListener(this)

        // The stored theme is an index into theme_options: a stored 1 shows the array's second
        // entry.
        appThemeValue.text = resources.getStringArray(R.array.theme_options)[AppSettings.getAppTheme()]

        // Runs before the click listeners are set, once the layout is inflated.
        updateProStatus()
        setupClickListeners()
        setupAdView()
    }

    // Options Menu Part
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Only the toolbar's up arrow is handled; it closes this screen.
            android.R.id.home -> finish()
        }
        // true is returned for every item, including ones that are not handled.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clears the menu before the superclass runs, so this screen adds no items of its own.
        menu.clear()
        return super.onCreateOptionsMenu(menu)
    }

    /*
         * On Destroy
         */

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, at the end of the activity's life.
        presenter.detachView()
    }

    // Unpaid users get only the pro feature dialog, and no theme is stored.
    private fun themeAction() {
        if (AppSettings.isPaid()) {
            MaterialDialog.Builder(this)
                    .items(*resources.getStringArray(R.array.theme_options))
                    .itemsCallback { _, _, which, _ ->
                        AppSettings.setAppTheme(which)
                        ThemeHelper.toggleNightMode()
                        Water.helper.recreateActivity()
                        // The chosen index is saved first, so the recreated screen reads it back
                        // in onCreate and shows the matching theme name.
                        recreate()
                    }.show()
        } else
            ProDialogs.instance.showProFeatureDialog(this)
    }

}
