/*
 * Activity that passes its intent's "drinkPos" int extra to GoalHelper.INSTANCE.addSpecificDrink,
 * then finishes at once in onCreate.
 */
package com.mk.water.services;

import android.app.Activity;
import android.os.Bundle;

import com.mk.water.goal.GoalHelper;

public final class ShortcutProcess extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoalHelper.INSTANCE.addSpecificDrink(this, getIntent().getExtras().getInt("drinkPos"));

        finish();
    }
}
