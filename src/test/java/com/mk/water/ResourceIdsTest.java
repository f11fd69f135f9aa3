package com.mk.water;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /** The code finds views by the numbers of its own id table: R must give them the same numbers. */
    @Test
    public void viewIdsEqualGeneratedIds() throws Exception {
        for (java.lang.reflect.Field field : ResourceIds.ViewIds.class.getFields()) {
            assertEquals(field.getName(), field.getInt(null), R.id.class.getField(field.getName()).getInt(null));
        }
        assertEquals("Water", Robolectric.buildActivity(FragmentActivity.class).setup().get().getString(R.string.app_name));
    }
}
