/*
 * Lets the user edit the reminder window's start and end times and the reminder interval, storing
 * each choice in AppSettings. onCreate fills the three value views from stored settings, then
 * setupPickers attaches click listeners that open time pickers or an interval list. Each accepted
 * change is saved, shown in its value view, and followed by cancelling and restarting the reminder
 * through AlarmsHelper. Start and end edits are checked against the other stored bound, so start
 * stays strictly earlier than end within one day.
 */
package com.mk.water.settings.notifications

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mk.water.R
import com.mk.water.ResourceIds
import com.mk.water.bases.BaseActivity
import com.mk.water.services.AlarmsHelper
import com.mk.water.util.AppSettings
import com.mk.water.util.DateUtils
import com.mk.water.util.ProDialogs
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.concurrent.TimeUnit

class SettingsNotifications : BaseActivity(), NotificationsContract.View {
    private val TAG = "SettingsNotifications"
    /**
     * Names the activity from inside the anonymous listener objects below, where this would refer
     * to the listener itself.
     */
    private val self: SettingsNotifications = this
    private val presenter = NotificationsPresenter(self, this)

    /**
     * Compares the proposed time with the opposite stored bound, by hour first and by minute only
     * when the hours tie. With end 22:00, a start of 21:59 passes but 22:00 fails, and a window
     * that crosses midnight is never accepted.
     */
    private fun isValidTime(isStart: Boolean, newHour: Int, newMinute: Int): Boolean {
        return if (isStart) {
            val end = DateUtils.parseHourMinute(AppSettings.getTimeEnd())
            newHour < end[0] || (newHour == end[0] && newMinute < end[1])
        } else {
            val start = DateUtils.parseHourMinute(AppSettings.getTimeStart())
            newHour > start[0] || (newHour == start[0] && newMinute > start[1])
        }
    }

    private fun setupPickers() {
        // Start Time
        fun showStartPicker() {
            val current = DateUtils.parseHourMinute(AppSettings.getTimeStart())
            val dialog = TimePickerDialog.newInstance(
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(dialog: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
                        // An invalid choice saves nothing, so the stored start and its displayed
                        // text stay unchanged.
                        if (isValidTime(true, hourOfDay, minute)) {
                            AppSettings.setTimeStart(DateUtils.formatTime(hourOfDay, minute))
                            (findViewById(ResourceIds.ViewIds.startTimeValue) as TextView).text = AppSettings.getTimeStart()
                            // Cancelling first and then starting again reschedules the reminder
                            // from the newly saved settings.
                            AlarmsHelper.cancelReminder(self); AlarmsHelper.startReminder(self)
                        } else {
                            ProDialogs.instance.showTimeFailedDialog(self, true)
                        }
                    }
                },
                current[0],
                current[1],
                true
            )
            dialog.show(fragmentManager, "startTime")
        }

        (findViewById(ResourceIds.ViewIds.startTime) as LinearLayout).setOnClickListener(StartTimeClickListener(::showStartPicker))
        (findViewById(ResourceIds.ViewIds.startTimeValue) as TextView).setOnClickListener(StartTimeValueClickListener(::showStartPicker))

        // End Time
        fun showEndPicker() {
            // Same flow as the start picker, mirrored: the end must be strictly later than the
            // stored start.
            val current = DateUtils.parseHourMinute(AppSettings.getTimeEnd())
            val dialog = TimePickerDialog.newInstance(
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(dialog: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
                        if (isValidTime(false, hourOfDay, minute)) {
                            AppSettings.setTimeEnd(DateUtils.formatTime(hourOfDay, minute))
                            (findViewById(ResourceIds.ViewIds.endTimeValue) as TextView).text = AppSettings.getTimeEnd()
                            AlarmsHelper.cancelReminder(self); AlarmsHelper.startReminder(self)
                        } else {
                            ProDialogs.instance.showTimeFailedDialog(self, false)
                        }
                    }
                },
                current[0],
                current[1],
                true
            )
            dialog.show(fragmentManager, "endTime")
        }

        (findViewById(ResourceIds.ViewIds.endTime) as LinearLayout).setOnClickListener(EndTimeClickListener(::showEndPicker))
        (findViewById(ResourceIds.ViewIds.endTimeValue) as TextView).setOnClickListener(EndTimeValueClickListener(::showEndPicker))

        // Notification Interval
        fun showIntervalDialog(): MaterialDialog {
            return MaterialDialog.Builder(self)
                .title(R.string.time_interval_title)
                .items(R.array.time_intervals)
                .itemsCallback(object : MaterialDialog.ListCallback {
                    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
                        // Maps the list position to milliseconds: positions 0 to 4 give 1, 1.5, 2,
                        // 2.5 and 3 hours, so 5400000 ms is 90 minutes. Any other position falls
                        // back to one hour.
                        val value = when (which) {
                            0 -> 3600000
                            1 -> 5400000
                            2 -> 7200000
                            3 -> 9000000
                            4 -> 10800000
                            else -> 3600000
                        }
                        AppSettings.setNotificationInterval(value.toLong())
                        AlarmsHelper.cancelReminder(self); AlarmsHelper.startReminder(self)
                        // Refreshes the label only after the new interval is stored, because
                        // updateIntervalText reads it back from AppSettings.
                        updateIntervalText()
                    }
                })
                .show()
        }

        (findViewById(ResourceIds.ViewIds.interval) as LinearLayout).setOnClickListener(IntervalClickListener(::showIntervalDialog))
        (findViewById(ResourceIds.ViewIds.intervalValue) as TextView).setOnClickListener(IntervalValueClickListener(::showIntervalDialog))
    }

    private fun updateIntervalText() {
        // Converts the stored milliseconds to whole minutes and then to fractional hours, so
        // 5400000 ms gives 90 minutes and then 1.5.
        val interval = TimeUnit.MILLISECONDS.toMinutes(AppSettings.getNotificationInterval()) / 60.0
        val intervalText = (findViewById(ResourceIds.ViewIds.intervalValue) as TextView)
        // A whole value such as 2.0 equals its integer part and is printed as 2 by cutting at the
        // dot, while 1.5 is printed as is. The singular unit is used only for 1 hour or less.
        intervalText.text = "${if (interval % 10 == interval.toInt().toDouble()) interval.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] else interval} ${if (interval > 1) getString(R.string.hours) else getString(R.string.hour)}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_notifications)
        (findViewById(ResourceIds.ViewIds.toolbar) as Toolbar).title = getString(R.string.time_settings)
        setSupportActionBar((findViewById(ResourceIds.ViewIds.toolbar) as Toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        (findViewById(ResourceIds.ViewIds.startTimeValue) as TextView).text = AppSettings.getTimeStart()
        (findViewById(ResourceIds.ViewIds.endTimeValue) as TextView).text = AppSettings.getTimeEnd()
        // Runs after setContentView because both calls look up views in the inflated layout.
        updateIntervalText()
        setupPickers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Drops any items already in the menu before the superclass receives it.
        menu.clear()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button closes the screen. Every item, handled or not, is reported
            // as consumed because the method returns true.
            android.R.id.home -> finish()
        }
        return true
    }
}
