/*
 * Robolectric tests of where Splash routes. In each case Splash finishes itself: signed-out users
 * go to Authentication and signed-in users to Water. With the drinks-view extra set, it also
 * starts AddDrink for today's current goal.
 */
package com.mk.water.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mk.water.TestSupport;
import com.mk.water.add_drink.AddDrink;
import com.mk.water.auth.Authentication;
import com.mk.water.goal.GoalHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.GoalModel;
import com.mk.water.water.Water;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void signOut() {
        // Each test begins signed out, so routing depends only on what the test sets up.
        TestSupport.reset();
    }

    private Splash start(Intent intent) {
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        // Every route must finish Splash so it leaves no screen behind.
        assertTrue(splash.isFinishing());
        return splash;
    }

    private static String next(Splash splash) {
        // Takes the next started intent off the shadow's record and returns its target class name.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesToSignInOrWater() {
        assertEquals(Authentication.class.getName(), next(start(new Intent())));
        TestSupport.signIn();
        assertEquals(Water.class.getName(), next(start(new Intent())));
    }

    @Test
    public void drinksViewOpensAddDrinkOverWaterForTheCurrentGoal() {
        TestSupport.signIn();
        // Listeners and a saved goal give the current goal a key for AddDrink to receive.
        AppHelper.INSTANCE.initListeners();
        AppHelper.INSTANCE.saveGoal(new GoalModel(2000), null);
        TestSupport.idle();
        String goalKey = GoalHelper.INSTANCE.getCurrentGoal().getKey();

        Splash splash = start(new Intent().putExtra(Splash.KEYS.getKey(), true));
        // The last started comes back first: AddDrink, started over Water.
        Intent addDrink = shadowOf(splash).getNextStartedActivity();
        assertEquals(AddDrink.class.getName(), addDrink.getComponent().getClassName());
        assertEquals(goalKey, addDrink.getStringExtra(AddDrink.Companion.getARG_GOAL_KEY()));
        // AddDrink receives the current goal key and the TODAY day type.
        assertEquals(GoalHelper.DayType.TODAY, addDrink.getSerializableExtra(AddDrink.Companion.getTimeTypeKey()));
        assertEquals(Water.class.getName(), next(splash));
    }
}
