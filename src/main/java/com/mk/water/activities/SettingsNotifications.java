/*
 * Lets the user set a start and an end time of day, both kept as strings in Preferences. onCreate
 * shows the stored values. Tapping either time opens a 24-hour picker seeded with the stored hour
 * and minute. A choice is saved only when allowed keeps the start strictly earlier than the end;
 * otherwise a dialog is shown and the stored value stays as it was.
 */
package com.mk.water.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mk.water.R;
import com.mk.water.utilities.Dialogs;
import com.mk.water.utilities.Preferences;
import com.mk.water.util.DateUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public class SettingsNotifications extends AppCompatActivity {

    private static final String TAG = "Settings";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.startTimeValue)
    TextView startTimeValue;
    @Bind(R.id.endTimeValue)
    TextView endTimeValue;

    /**
     * Holds the activity itself so the anonymous picker listeners below can pass it to Preferences
     * and Dialogs.
     */
    private Context ctx = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_notifications);
        // Binding must come after setContentView because it finds views in the inflated layout;
        // toolbar and the two text views are null before this call.
        ButterKnife.bind(this);

        toolbar.setTitle(getString(R.string.notification_settings));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        startTimeValue.setText(Preferences.getStartTime(ctx));
        endTimeValue.setText(Preferences.getEndTime(ctx));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Empties the menu before default handling, so this screen's bar carries only the up
        // arrow.
        menu.clear();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, so any selection counts as handled, not only the up arrow.
        return true;
    }

    @OnClick({R.id.startTime, R.id.startTimeValue})
    public void startTime() {
        // Element 0 is the hour and element 1 the minute, matching how allowed compares them.
        Integer[] startTime = DateUtils.parseHourMinute(Preferences.getStartTime(ctx));

        // The final true puts the picker in 24-hour mode. The seconds value it reports is ignored.
        TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                if (allowed(true, hourOfDay, minute)) {
                    Preferences.setStartTime(ctx, DateUtils.formatTime(hourOfDay, minute));
                    // The label is re-read from Preferences, so it shows the string exactly as
                    // DateUtils.formatTime stored it.
                    startTimeValue.setText(Preferences.getStartTime(ctx));
                }
                else {
                    Dialogs.timeNotAllowed(ctx, true);
                }
            }
        }, startTime[0], startTime[1], true);

        picker.show(getFragmentManager(), "startTime");
    }
    @OnClick({R.id.endTime, R.id.endTimeValue})
    public void endTime() {
        Integer[] endTime = DateUtils.parseHourMinute(Preferences.getEndTime(ctx));

        TimePickerDialog picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                if (allowed(false, hourOfDay, minute)) {
                    Preferences.setEndTime(ctx, DateUtils.formatTime(hourOfDay, minute));
                    endTimeValue.setText(Preferences.getEndTime(ctx));
                }
                else {
                    Dialogs.timeNotAllowed(ctx, false);
                }
            }
        }, endTime[0], endTime[1], true);

        picker.show(getFragmentManager(), "endTime");
    }

    /**
     * Checks a new start against the stored end, or a new end against the stored start. Equal
     * times are rejected. Example: with end 22:00, a start of 21:59 passes, but 22:00 fails. With
     * start 08:30, an end of 08:31 passes, but 08:30 or 08:29 fails.
     */
    private boolean allowed(boolean start, int hours, int minutes) {
        boolean result = false;

        if (start) {
            Integer[] endTime = DateUtils.parseHourMinute(Preferences.getEndTime(ctx));

            if (hours < endTime[0] || (hours == endTime[0] && minutes < endTime[1])) {
                result = true;
            }
        }
        else {
            Integer[] startTime = DateUtils.parseHourMinute(Preferences.getStartTime(ctx));

            if (hours > startTime[0] || (hours == startTime[0] && minutes > startTime[1])) {
                result = true;
            }
        }

        return result;
    }
}
