/*
 * Hosts ProfileFragment in a bare FragmentActivity for a freshly reset, signed-in user and drives
 * each profile control. After every change it checks the profile stored under the user's uid, the
 * row texts and GoalHelper's calculated goal. click, ok and choose each idle afterwards, so the
 * save and the recalculation have happened before anything is read. The expected goals build on
 * the default 75 kg: 23 ml per kg plus 315 ml for a normal lifestyle gives 2040 ml.
 */
package com.mk.water.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mk.water.ResourceIds.ViewIds;
import com.mk.water.TestSupport;
import com.mk.water.goal.GoalHelper;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.ProfileModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the profile tab, through its own controls; the default profile's goal is 2040 ml. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Returned by signIn and used to read the stored profile.
     */
    private String uid;
    private View view;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signIn();
        // The profile is reset before the listeners start and before the fragment exists, so the
        // fragment shows the default profile.
        AppHelper.INSTANCE.resetProfile();
        AppHelper.INSTANCE.initListeners();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.idle();
        view = fragment.getView();
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ProfileModel stored() {
        return TestSupport.read(uid + "/profile").getValue(ProfileModel.class);
    }

    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
    }

    private void choose(int row, int item) {
        click(row);
        // The list item is clicked through its view holder at the given adapter position, in the
        // latest dialog shown.
        dialog().getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        TestSupport.idle();
    }

    private void assertGoal(double ml) {
        assertEquals(ml, GoalHelper.INSTANCE.getCalculatedGoal(), 0.01);
        // The expected ml is truncated for the text, matching the whole-ml goal label.
        assertEquals((int) ml + " ml", text(ViewIds.goalValue));
    }

    @Test
    public void setsSexAndFemaleExtras() {
        click(ViewIds.pregnant);
        click(ViewIds.breastfeeding);
        assertTrue(stored().isPregnant() && stored().isBreastFeeding());
        // Pregnant and breastfeeding add 70 ml each, so 140 ml on top of 2040.
        assertEquals("140 ml", text(ViewIds.profileValue));
        assertGoal(2040 + 140);

        click(ViewIds.male);
        ProfileModel male = stored();
        assertTrue(male.isSex());
        assertFalse(male.isPregnant() || male.isBreastFeeding());
        assertEquals(View.GONE, view.findViewById(ViewIds.pregnant).getVisibility());
        // Male switches the factors to 340 ml and 25 ml per kg, so 340 + 1875 = 2215 ml. The
        // female extras are cleared in storage and the pregnant row is hidden.
        assertGoal(340 + 25 * 75);

        click(ViewIds.female);
        assertFalse(stored().isSex());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.breastfeeding).getVisibility());
    }

    @Test
    public void setsWeightWithUnit() {
        click(ViewIds.weight);
        MaterialDialog dialog = dialog();
        ((Spinner) dialog.getCustomView().findViewById(ViewIds.weightUnitSpinner)).setSelection(1);
        ((EditText) dialog.getCustomView().findViewById(ViewIds.weightValueEditText)).setText("176");
        ok(dialog);
        // Spinner item 1 is lbs, and the weight is stored as typed, in that unit. 23 × 79.8324 kg
        // = 1836.1 ml, and 315 + 1836.1 = 2151.1 ml; the ∼ marks converted figures.
        assertEquals(176, stored().getWeight(), 0.01);
        assertEquals("lbs", stored().getWeightUnitSystem());
        // 176 lbs are 79.8324 kg.
        assertEquals("176 lbs / \u223c 1836 ml", text(ViewIds.weightValue));
        assertEquals(315 + 23 * 79.8324, GoalHelper.INSTANCE.getCalculatedGoal(), 0.01);
        assertEquals("\u223c 2151 ml", text(ViewIds.goalValue));
    }

    @Test
    public void setsBonusAndEmptyBonusSavesZero() {
        click(ViewIds.bonusOption);
        dialog().getInputEditText().setText("250");
        ok(dialog());
        // The 250 ml bonus adds straight onto the goal: 2290 ml.
        assertEquals(250, stored().getBonus());
        assertEquals("250 ml", text(ViewIds.bonusUnit));
        assertGoal(2040 + 250);

        // The bonus dialog also opens from its value label. An empty entry saves 0 and brings the
        // goal back to 2040.
        click(ViewIds.bonusUnit);
        dialog().getInputEditText().setText("");
        ok(dialog());
        assertEquals(0, stored().getBonus());
        assertGoal(2040);
    }

    @Test
    public void picksLifestyleAndWeather() {
        choose(ViewIds.lifestyle, 3);
        assertEquals("lifestyle_very_active", stored().getLifestyle());
        assertEquals("Very active / 885 ml", text(ViewIds.lifestyleValue));
        // Item 3 is very active, 885 ml instead of 315, so 885 + 1725 = 2610 ml. Then item 4, hot
        // weather, adds 820 ml for 3430 ml.
        assertGoal(885 + 23 * 75);

        choose(ViewIds.weather, 4);
        assertEquals("weather_hot", stored().getWeather());
        assertEquals("Hot / 820 ml", text(ViewIds.weatherValue));
        assertGoal(885 + 820 + 23 * 75);
    }

    @Test
    public void showsEachFactorAndTheGoalInTheProfileUnit() {
        assertEquals("75 kg / 1725 ml", text(ViewIds.weightValue));
        assertEquals("Normal / 315 ml", text(ViewIds.lifestyleValue));
        assertEquals("Normal / 0 ml", text(ViewIds.weatherValue));
        // With no extras selected, the extras label is empty.
        assertEquals("", text(ViewIds.profileValue));
        assertGoal(2040);

        // The volume unit switches to fluid ounces while the weight stays in kg. Pregnant adds 70
        // ml (∼ 2 fl oz), making the goal 2110 ml; 1725 ml ≈ 58.3 fl oz and 315 ml ≈ 10.7 fl oz
        // show as 58 and 11.
        AppHelper.INSTANCE.setUnitSystem("fluid_ounce");
        click(ViewIds.pregnant);
        assertEquals("75 kg / \u223c 58 fl oz", text(ViewIds.weightValue));
        assertEquals("Normal / \u223c 11 fl oz", text(ViewIds.lifestyleValue));
        assertEquals("\u223c 2 fl oz", text(ViewIds.profileValue));
        // 2110 ml are 71.3 fl oz, counted in whole fl oz.
        assertEquals("\u223c 71 fl oz", text(ViewIds.goalValue));
    }
}
