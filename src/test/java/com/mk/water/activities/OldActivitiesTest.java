/*
 * Robolectric tests for the older drink screens, each started alone without the data layer's
 * listeners. One checks that EditDrink shows the factor of the DrinkModel passed in its "drink"
 * extra. The other adds two drinks through Stock, makes AddDrink refresh with an Update event,
 * then drives the screen's private drag callback through reflection. It checks that the shown
 * list, not only the stored one, follows the move.
 */
package com.mk.water.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.mk.water.R;
import com.mk.water.TestSupport;
import com.mk.water.models.DrinkModel;
import com.mk.water.utilities.Events;
import com.mk.water.utilities.Stock;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older-version drink screens, each started on its own. */
@RunWith(RobolectricTestRunner.class)
public class OldActivitiesTest {
    @Before
    public void setUp() {
        // Unlike the newer tests, no listeners are started here; these screens read their data
        // themselves.
        TestSupport.reset();
        TestSupport.signIn();
    }

    private static DrinkModel drink(int position, String title, int factor) {
        // Every test drink holds 200 ml with the same look; only position, title and factor vary,
        // so a check on them cannot pass by accident.
        return new DrinkModel(position, title, 200, "ml", "drink_normal", "ic_drink_cup", 0, factor);
    }

    @Test
    public void editDrinkShowsTheStoredFactor() {
        Intent intent = new Intent(RuntimeEnvironment.application, EditDrink.class).putExtra("drink", drink(0, "Tea", 80));
        EditDrink activity = Robolectric.buildActivity(EditDrink.class, intent).setup().get();
        // The factor of 80 passed in the extra must reach the field as plain text, with no unit
        // attached.
        assertEquals("80", activity.hydrationFactorValue.getText().toString());
    }

    @Test
    public void dragAfterAnUpdateMovesTheShownList() throws Exception {
        Stock.add(RuntimeEnvironment.application, drink(0, "Tea", 100));
        Stock.add(RuntimeEnvironment.application, drink(1, "Milk", 100));
        AddDrink activity = Robolectric.buildActivity(AddDrink.class).setup().get();
        // The Update event makes the screen reload its list after both drinks were added; the idle
        // lets that reload land before any row is read.
        activity.onUpdate(new Events.Update());
        TestSupport.idle();
        // The drag callback is a private field, so it is read by reflection to call onMove as an
        // ItemTouchHelper would during a drag.
        Field field = AddDrink.class.getDeclaredField("callback");
        field.setAccessible(true);
        RecyclerView list = activity.drinks;
        ((ItemTouchHelper.Callback) field.get(activity)).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // After moving row 0 onto row 1, the first shown row must hold the second drink added.
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("Milk", first.getText().toString());
    }
}
