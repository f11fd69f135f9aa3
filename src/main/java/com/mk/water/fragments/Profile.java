/*
 * Shows and edits the hydration profile: bonus amount, body weight, lifestyle, weather, sex,
 * pregnancy and breastfeeding, plus the resulting goal. ProfileHelper is the store. Selection
 * handlers write settings through it and then call setValues, which reads every setting back,
 * recomputes the weight-based total and rewrites the value labels in the chosen unit.
 * setComponents then checks the radios and boxes that match the stored positions. Both methods run
 * after binding in onCreateView and again on every Events.Update from the default EventBus. The
 * three header handlers show or hide their groups of option rows through visibility flags.
 */
package com.mk.water.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mk.water.R;
import com.mk.water.activities.Settings;
import com.mk.water.firebase.GoalsHelper;
import com.mk.water.firebase.Helper;
import com.mk.water.firebase.ProfileHelper;
import com.mk.water.utilities.Data;
import com.mk.water.utilities.Events;
import com.mk.water.util.Utils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are assigned by Profile$$ViewBinder from R.layout.old_profile, so they
 * stay null until ButterKnife.bind runs in onCreateView.
 */
@SuppressWarnings("ALL")
public class Profile extends Fragment {
    private static final String TAG = "ProfileModel";

    @Bind(R.id.goal)
    LinearLayout goal;
    @Bind(R.id.goalValueTest)
    TextView goalValueTest;
    @Bind(R.id.bonusOption)
    TextView bonusOption;
    @Bind(R.id.bonusValue)
    TextView bonusValue;
    @Bind(R.id.weightOption)
    TextView weightOption;
    @Bind(R.id.weightValue)
    TextView weightValue;
    @Bind(R.id.lifestyleOption)
    TextView lifestyleOption;
    @Bind(R.id.lifestyleValue)
    TextView lifestyleValue;
    @Bind(R.id.inactive)
    LinearLayout inactive;
    @Bind(R.id.inactiveOption)
    TextView inactiveOption;
    @Bind(R.id.inactiveRadio)
    RadioButton inactiveRadio;
    @Bind(R.id.normalLifestyle)
    LinearLayout normalLifestyle;
    @Bind(R.id.normalLifestyleOption)
    TextView normalLifestyleOption;
    @Bind(R.id.normalLifestyleRadio)
    RadioButton normalLifestyleRadio;
    @Bind(R.id.active)
    LinearLayout active;
    @Bind(R.id.activeOption)
    TextView activeOption;
    @Bind(R.id.activeRadio)
    RadioButton activeRadio;
    @Bind(R.id.veryActive)
    LinearLayout veryActive;
    @Bind(R.id.veryActiveOption)
    TextView veryActiveOption;
    @Bind(R.id.veryActiveRadio)
    RadioButton veryActiveRadio;
    @Bind(R.id.weatherOption)
    TextView weatherOption;
    @Bind(R.id.weatherValue)
    TextView weatherValue;
    @Bind(R.id.veryCold)
    LinearLayout veryCold;
    @Bind(R.id.veryColdOption)
    TextView veryColdOption;
    @Bind(R.id.veryColdRadio)
    RadioButton veryColdRadio;
    @Bind(R.id.cold)
    LinearLayout cold;
    @Bind(R.id.coldOption)
    TextView coldOption;
    @Bind(R.id.coldRadio)
    RadioButton coldRadio;
    @Bind(R.id.normal)
    LinearLayout normal;
    @Bind(R.id.normalOption)
    TextView normalOption;
    @Bind(R.id.normalRadio)
    RadioButton normalRadio;
    @Bind(R.id.warm)
    LinearLayout warm;
    @Bind(R.id.warmOption)
    TextView warmOption;
    @Bind(R.id.warmRadio)
    RadioButton warmRadio;
    @Bind(R.id.hot)
    LinearLayout hot;
    @Bind(R.id.hotOption)
    TextView hotOption;
    @Bind(R.id.hotRadio)
    RadioButton hotRadio;
    @Bind(R.id.profileOption)
    TextView profileOption;
    @Bind(R.id.profileValue)
    TextView profileValue;
    @Bind(R.id.male)
    LinearLayout male;
    @Bind(R.id.maleOption)
    TextView maleOption;
    @Bind(R.id.maleRadio)
    RadioButton maleRadio;
    @Bind(R.id.female)
    LinearLayout female;
    @Bind(R.id.femaleOption)
    TextView femaleOption;
    @Bind(R.id.femaleRadio)
    RadioButton femaleRadio;
    @Bind(R.id.pregnant)
    LinearLayout pregnant;
    @Bind(R.id.pregnantOption)
    TextView pregnantOption;
    @Bind(R.id.pregnantCheck)
    CheckBox pregnantCheck;
    @Bind(R.id.breastfeeding)
    LinearLayout breastfeeding;
    @Bind(R.id.breastfeedingOption)
    TextView breastfeedingOption;
    @Bind(R.id.breastfeedingCheck)
    CheckBox breastfeedingCheck;
    @Bind(R.id.adView)
    NativeExpressAdView adView;
    @Bind(R.id.adViewParent)
    LinearLayout adViewParent;

    /**
     * Assigned first in onCreateView; setValues, setDrawableStart and the dialogs use it for
     * resources, unit lookups and context.
     */
    private Activity act;
    /**
     * These hold the table positions from Helper.getPosition for the stored weather and lifestyle
     * keys. setComponents maps lifestyle 0 to 3 and weather 0 to 4 onto radios; any other value
     * leaves the radios untouched.
     */
    private int profileWeather;
    private int profileLifestyle;
    private int profileAdditional;
    /**
     * 1 when ProfileHelper.getSex() is true and 0 otherwise; it indexes the first dimension of the
     * base and lifestyle tables in Data.
     */
    private int profileSex;
    /**
     * Weight-based product plus profileAdditional, in ml before conversion. For example, 2100 plus
     * a pregnancy amount p gives 2100 + p.
     */
    private int profileFinalProfileValue;
    private int profileFinalWeightCalculated;
    /**
     * Stored weight converted to kg and truncated, so a converted value of 68.9 is kept as 68.
     */
    private int profileFinalWeight;
    private boolean profilePregnant;
    private boolean profileBreastfeeding;
    /**
     * The first tap on a header sets its rows GONE and its flag to true; the next tap sets them
     * VISIBLE and the flag back to false. A true flag therefore means the rows were hidden by the
     * last tap.
     */
    private boolean lifestyleOptionsVisible = false;
    private boolean weatherOptionsVisible = false;
    private boolean profileOptionsVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewStateRestored.
        outState.putInt("profileAdditional", profileAdditional);
        outState.putInt("profileFinalProfileValue", profileFinalProfileValue);
        outState.putInt("profileLifestyle", profileLifestyle);
        outState.putInt("profileWeather", profileWeather);
        outState.putInt("profileSex", profileSex);
        outState.putInt("profileFinalWeight", profileFinalWeight);
        outState.putInt("profileFinalWeightCalculated", profileFinalWeightCalculated);
        outState.putBoolean("profilePregnant", profilePregnant);
        outState.putBoolean("profileBreastfeeding", profileBreastfeeding);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // onViewStateRestored runs after onCreateView, so these restored numbers replace the ones
        // setValues has just computed. The next setValues call recomputes them from ProfileHelper.
        // A missing key reads as 0 or false.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            profileAdditional = savedInstanceState.getInt("profileAdditional");
            profileFinalProfileValue = savedInstanceState.getInt("profileFinalProfileValue");
            profileLifestyle = savedInstanceState.getInt("profileLifestyle");
            profileWeather = savedInstanceState.getInt("profileWeather");
            profileSex = savedInstanceState.getInt("profileSex");
            profileFinalWeight = savedInstanceState.getInt("profileFinalWeight");
            profileFinalWeightCalculated = savedInstanceState.getInt("profileFinalWeightCalculated");
            profilePregnant = savedInstanceState.getBoolean("profilePregnant");
            profileBreastfeeding = savedInstanceState.getBoolean("profileBreastfeeding");
        }
    }

    /**
     * Runs for every Events.Update posted to the default EventBus and refreshes labels and radios
     * from ProfileHelper. Delivered on the main thread, as these view updates need, also when
     * GoalsHelper posts from its background month pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBilling(Events.Update event) {
        // setValues must come first, because setComponents reads the profile fields that setValues
        // refreshes.
        setValues();
        setComponents();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // act is assigned before anything else because setDrawableStart and setValues both use it.
        act = getActivity();

        // attachToRoot is false; the returned view is added to container by the fragment manager.
        View view = inflater.inflate(R.layout.old_profile, container, false);
        // Fills the @Bind fields. Every line below reads them, so this call must stay ahead of the
        // rest.
        ButterKnife.bind(this, view);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);

        // Registration lasts until onDestroy, which is where the only unregister call is, so a view
        // built again for the same fragment finds it still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        Utils.loadAdView(adView, adViewParent);

        // Header labels get icons tinted with the primary colour, and the sex and condition
        // options below get the textLevel5 tint.
        setDrawableStart(bonusOption, R.drawable.ic_bonus, R.color.colorPrimary);
        setDrawableStart(weightOption, R.drawable.ic_weight, R.color.colorPrimary);
        setDrawableStart(lifestyleOption, R.drawable.ic_run_fast, R.color.colorPrimary);
        setDrawableStart(weatherOption, R.drawable.ic_weather, R.color.colorPrimary);
        setDrawableStart(profileOption, R.drawable.ic_profile, R.color.colorPrimary);

        setDrawableStart(maleOption, R.drawable.ic_male, R.color.textLevel5);
        setDrawableStart(femaleOption, R.drawable.ic_female, R.color.textLevel5);
        setDrawableStart(pregnantOption, R.drawable.ic_pregnant, R.color.textLevel5);
        setDrawableStart(breastfeedingOption, R.drawable.ic_breastfeeding, R.color.textLevel5);

        // setValues fills the fields that setComponents reads, so the two calls must stay in this
        // order.
        setValues();
        setComponents();

        return view;

    }

    /**
     * Reads every setting from ProfileHelper, recomputes the profile numbers and rewrites the six
     * value labels. Amounts from Data, the profile total and the goal are converted from ml to
     * unitKey for display; the bonus and the weight are shown as stored.
     */
    private void setValues() {

        DecimalFormat format = Helper.getFormat();

        String unitKey = ProfileHelper.getUnitSystem();
        // Each unit string starts with a space so it can be appended straight after a formatted
        // number.
        String unit = " " + Helper.getCurrentUnit(act);
        String weightUnit = " " + Helper.getCurrentWeightUnit(act);

        // The same positions pick radios in setComponents and columns in the Data tables below.
        profileLifestyle = Helper.getPosition(ProfileHelper.getLifestyle());
        profileWeather = Helper.getPosition(ProfileHelper.getWeather());
        profileSex = ProfileHelper.getSex() ? 1 : 0;
        profileFinalWeight = (int) Helper.convert(ProfileHelper.getWeight(), Helper.getCurrentWeightUnit(act), "kg");
        // Index 1 of the base table is used when ProfileHelper.getSex() is true, which onMaleRadio
        // sets, and index 0 otherwise. With a base entry of 30 and a weight of 70 kg the product
        // is 30 * 70 = 2100.
        profileFinalWeightCalculated = Data.getBase()[profileSex] * profileFinalWeight;
        profilePregnant = ProfileHelper.isPregnant();
        profileBreastfeeding = ProfileHelper.isBreastFeeding();
        // Data's pregnancy and breastfeeding amounts are added only for the flags that are set.
        // With both flags false the addition is 0, and the profile total equals the weight-based
        // product.
        profileAdditional = (profilePregnant ? Data.getPregnant() : 0) + (profileBreastfeeding ? Data.getBreastfeeding() : 0);
        profileFinalProfileValue = profileFinalWeightCalculated + profileAdditional;

        // The bonus is appended as stored, without an ml conversion, next to the converted unit
        // label.
        bonusValue.setText(ProfileHelper.getBonus() + unit);

        // The stored weight and its unit are displayed here, not the kg value used in the
        // calculation.
        weightValue.setText(ProfileHelper.getWeight() + weightUnit);

        // The row comes from profileSex and the column from the stored lifestyle position, so the
        // lifestyle amount changes when the sex changes, even with the same lifestyle.
        double lifestyle = Helper.convert((double) Data.getLifestyle()[profileSex][Helper.getPosition(ProfileHelper.getLifestyle())], "ml", unitKey);
        lifestyleValue.setText(format.format(lifestyle) + unit);

        // The weather table has a single dimension, indexed by the weather position only,
        // independent of sex.
        double weather = Helper.convert((double) Data.getWeather()[Helper.getPosition(ProfileHelper.getWeather())], "ml", unitKey);
        weatherValue.setText(format.format(weather) + unit);

        double profile = Helper.convert((double) profileFinalProfileValue, "ml", unitKey);
        profileValue.setText(format.format(profile) + unit);

        // The goal comes from GoalsHelper.goal(), not from the numbers computed above in this
        // method.
        double goal = Helper.convert((double) GoalsHelper.goal(), "ml", unitKey);
        goalValueTest.setText(format.format(goal) + unit);
    }

    /**
     * Only ever sets checked states to true. Clearing the rest of each group is left to the click
     * handlers, which uncheck the other radios themselves.
     */
    private void setComponents() {
        switch (profileLifestyle) {
            case 0:
                inactiveRadio.setChecked(true);
                break;

            case 1:
                normalLifestyleRadio.setChecked(true);
                break;

            case 2:
                activeRadio.setChecked(true);
                break;

            case 3:
                veryActiveRadio.setChecked(true);
                break;

            default:
                break;
        }

        switch (profileWeather) {
            case 0:
                veryColdRadio.setChecked(true);
                break;

            case 1:
                coldRadio.setChecked(true);
                break;

            case 2:
                normalRadio.setChecked(true);
                break;

            case 3:
                warmRadio.setChecked(true);
                break;

            case 4:
                hotRadio.setChecked(true);
                break;

            default:
                break;
        }

        // 0 checks the female radio and 1 checks the male radio; profileSex holds one of those two
        // values after setValues.
        if (profileSex == 0) {
            femaleRadio.setChecked(true);
        }

        if (profileSex == 1) {
            maleRadio.setChecked(true);
        }

        // The boxes are only ticked here. When a flag is false, each box keeps the state its
        // handler last gave it.
        if (profilePregnant) {
            pregnantCheck.setChecked(true);
        }

        if (profileBreastfeeding) {
            breastfeedingCheck.setChecked(true);
        }
    }

    /**
     * mutate gives this drawable its own state, so the colour filter does not carry over to other
     * uses of the same resource. MULTIPLY blends the icon pixels with the tint colour. The
     * drawable goes in the left slot, and the padding of 48 is in pixels.
     */
    private void setDrawableStart(TextView text, int drawableRes, int colorRes) {
        Drawable drawable = act.getResources().getDrawable(drawableRes);
        drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(act, colorRes), PorterDuff.Mode.MULTIPLY);
        text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        text.setCompoundDrawablePadding(48);
    }

    @OnClick({R.id.bonus})
    public void onBonus() {

        // input(null, null, ...) sets neither a hint nor a prefill, so the field opens empty even
        // when a bonus is already stored.
        new MaterialDialog.Builder(act)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Empty input saves a bonus of 0. The number input type allows only
                        // digits, but a value larger than Integer.MAX_VALUE makes Integer.valueOf
                        // throw NumberFormatException; such a value saves 0 too.
                        try {
                            ProfileHelper.setBonus(!input.toString().isEmpty() ? Integer.valueOf(input.toString()) : 0);
                        } catch (NumberFormatException e) {
                            ProfileHelper.setBonus(0);
                        }
                        // Only the labels depend on the bonus, so setComponents is not called.
                        setValues();

                    }
                }).show();
    }

    @OnClick({R.id.weight})
    public void onWeight() {

        // The custom view is created together with the dialog, so the picker and spinner are
        // configured on it before show. The OK callback looks the picker up again in that same
        // view.
        MaterialDialog dialog = new MaterialDialog.Builder(act)
                .customView(R.layout.old_dialog_weight, true)
                .positiveText(R.string.mdtp_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The picker is read only when OK is pressed; closing the dialog any other
                        // way leaves the stored weight unchanged.
                        NumberPicker picker = ButterKnife.findById(dialog.getCustomView(), R.id.numberPicker);
                        ProfileHelper.setWeight(picker.getValue());
                        setValues();
                    }
                })
                .build();

        View view = dialog.getCustomView();
        NumberPicker picker = ButterKnife.findById(view, R.id.numberPicker);
        // The 45 to 500 range applies in whichever weight unit is selected.
        picker.setMinValue(45);
        picker.setMaxValue(500);
        picker.setValue(ProfileHelper.getWeight());
        picker.setBackgroundColor(Color.WHITE);
        picker.setWrapSelectorWheel(true);

        Spinner spinner = ButterKnife.findById(view, R.id.weightUnitSystem);
        // The spinner opens at the stored unit's index, where position 0 is kg and 1 is lbs in the
        // listener below.
        spinner.setSelection(Helper.getCurrentWeightUnit());
        // Spinner also reports its initial selection to this listener, so opening the dialog
        // writes the current unit back and reruns setValues.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any position other than 0 or 1 saves the empty key.
                String key = "";

                if (position == 0) {
                    key = "kg";
                } else if (position == 1) {
                    key = "lbs";
                }

                // The unit is saved immediately, before OK. The picker number is not converted, so
                // 70 stays 70 when switching from kg to lbs.
                ProfileHelper.setWeightKey(key);

                setValues();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.show();

    }

    @OnClick({R.id.lifestyle})
    public void onLifestyle() {

        // The flag is flipped after the rows change, so repeated taps alternate between hiding and
        // showing all four rows.
        if (lifestyleOptionsVisible) {
            inactive.setVisibility(View.VISIBLE);
            normalLifestyle.setVisibility(View.VISIBLE);
            active.setVisibility(View.VISIBLE);
            veryActive.setVisibility(View.VISIBLE);
            lifestyleOptionsVisible = false;
        } else {
            inactive.setVisibility(View.GONE);
            normalLifestyle.setVisibility(View.GONE);
            active.setVisibility(View.GONE);
            veryActive.setVisibility(View.GONE);
            lifestyleOptionsVisible = true;
        }

    }

    /**
     * Each lifestyle radio handler saves its key and unchecks the other three radios. It relies on
     * the tapped radio already being checked by its own click.
     */
    @OnClick({R.id.inactiveRadio})
    public void onInactiveRadio() {
        ProfileHelper.setLifestyle("lifestyle_inactive");
        normalLifestyleRadio.setChecked(false);
        activeRadio.setChecked(false);
        veryActiveRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.normalLifestyleRadio})
    public void onNormalLifestyleRadio() {
        ProfileHelper.setLifestyle("lifestyle_normal");
        inactiveRadio.setChecked(false);
        activeRadio.setChecked(false);
        veryActiveRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.activeRadio})
    public void onActiveRadio() {
        ProfileHelper.setLifestyle("lifestyle_active");
        inactiveRadio.setChecked(false);
        normalLifestyleRadio.setChecked(false);
        veryActiveRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.veryActiveRadio})
    public void onVeryActiveRadio() {
        ProfileHelper.setLifestyle("lifestyle_very_active");
        inactiveRadio.setChecked(false);
        normalLifestyleRadio.setChecked(false);
        activeRadio.setChecked(false);
        setValues();
    }

    /**
     * Checks the radio and saves the key, then calls onInactiveRadio, which saves the same key and
     * recomputes again. One tap therefore writes the key twice and runs setValues twice.
     */
    @OnClick({R.id.inactive})
    public void onInactive() {
        inactiveRadio.setChecked(true);
        ProfileHelper.setLifestyle("lifestyle_inactive");
        onInactiveRadio();
        setValues();
    }

    @OnClick({R.id.normalLifestyle})
    public void onNormalLifestyle() {
        normalLifestyleRadio.setChecked(true);
        ProfileHelper.setLifestyle("lifestyle_normal");
        onNormalLifestyleRadio();
        setValues();
    }

    @OnClick({R.id.active})
    public void onActive() {
        activeRadio.setChecked(true);
        ProfileHelper.setLifestyle("lifestyle_active");
        onActiveRadio();
        setValues();
    }

    @OnClick({R.id.veryActive})
    public void onVeryActive() {
        veryActiveRadio.setChecked(true);
        ProfileHelper.setLifestyle("lifestyle_very_active");
        onVeryActiveRadio();
        setValues();
    }

    /**
     * Toggles the five weather rows with the same flag logic that onLifestyle uses.
     */
    @OnClick({R.id.weather})
    public void onWeather() {

        if (weatherOptionsVisible) {
            veryCold.setVisibility(View.VISIBLE);
            cold.setVisibility(View.VISIBLE);
            normal.setVisibility(View.VISIBLE);
            warm.setVisibility(View.VISIBLE);
            hot.setVisibility(View.VISIBLE);
            weatherOptionsVisible = false;
        } else {
            veryCold.setVisibility(View.GONE);
            cold.setVisibility(View.GONE);
            normal.setVisibility(View.GONE);
            warm.setVisibility(View.GONE);
            hot.setVisibility(View.GONE);
            weatherOptionsVisible = true;
        }

    }

    /**
     * Each weather radio handler saves its key and unchecks the other four radios.
     */
    @OnClick({R.id.veryColdRadio})
    public void onVeryColdRadio() {
        ProfileHelper.setWeather("weather_very_cold");
        coldRadio.setChecked(false);
        normalRadio.setChecked(false);
        warmRadio.setChecked(false);
        hotRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.coldRadio})
    public void onColdRadio() {
        ProfileHelper.setWeather("weather_cold");
        veryColdRadio.setChecked(false);
        normalRadio.setChecked(false);
        warmRadio.setChecked(false);
        hotRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.normalRadio})
    public void onNormalRadio() {
        ProfileHelper.setWeather("weather_normal");
        veryColdRadio.setChecked(false);
        coldRadio.setChecked(false);
        warmRadio.setChecked(false);
        hotRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.warmRadio})
    public void onWarmRadio() {
        ProfileHelper.setWeather("weather_warm");
        veryColdRadio.setChecked(false);
        coldRadio.setChecked(false);
        normalRadio.setChecked(false);
        hotRadio.setChecked(false);
        setValues();
    }

    @OnClick({R.id.hotRadio})
    public void onHotRadio() {
        ProfileHelper.setWeather("weather_hot");
        veryColdRadio.setChecked(false);
        coldRadio.setChecked(false);
        normalRadio.setChecked(false);
        warmRadio.setChecked(false);
        setValues();
    }

    /**
     * Same row pattern as the lifestyle rows: check the radio, save the key, then run the radio
     * handler.
     */
    @OnClick({R.id.veryCold})
    public void onVeryCold() {
        veryColdRadio.setChecked(true);
        ProfileHelper.setWeather("weather_very_cold");
        onVeryColdRadio();
        setValues();
    }

    @OnClick({R.id.cold})
    public void onCold() {
        coldRadio.setChecked(true);
        ProfileHelper.setWeather("weather_cold");
        onColdRadio();
        setValues();
    }

    @OnClick({R.id.normal})
    public void onNormal() {
        normalRadio.setChecked(true);
        ProfileHelper.setWeather("weather_normal");
        onNormalRadio();
        setValues();
    }

    @OnClick({R.id.warm})
    public void onWarm() {
        warmRadio.setChecked(true);
        ProfileHelper.setWeather("weather_warm");
        onWarmRadio();
        setValues();
    }

    @OnClick({R.id.hot})
    public void onHot() {
        hotRadio.setChecked(true);
        ProfileHelper.setWeather("weather_hot");
        onHotRadio();
        setValues();
    }

    @OnClick({R.id.profile})
    public void onProfile() {

        // Showing the group sets pregnant and breastfeeding to VISIBLE whatever sex is selected;
        // only onMaleRadio hides those two rows.
        if (profileOptionsVisible) {
            male.setVisibility(View.VISIBLE);
            female.setVisibility(View.VISIBLE);
            pregnant.setVisibility(View.VISIBLE);
            breastfeeding.setVisibility(View.VISIBLE);
            profileOptionsVisible = false;
        } else {
            male.setVisibility(View.GONE);
            female.setVisibility(View.GONE);
            pregnant.setVisibility(View.GONE);
            breastfeeding.setVisibility(View.GONE);
            profileOptionsVisible = true;
        }

    }

    /**
     * Choosing male also clears both condition flags in ProfileHelper, unticks their boxes and
     * hides their rows, so profileAdditional becomes 0 at the next setValues.
     */
    @OnClick({R.id.maleRadio})
    public void onMaleRadio() {
        femaleRadio.setChecked(false);
        ProfileHelper.setSex(true);
        ProfileHelper.setPregnant(false);
        ProfileHelper.setBreastfeeding(false);
        pregnantCheck.setChecked(false);
        breastfeedingCheck.setChecked(false);
        pregnant.setVisibility(View.GONE);
        breastfeeding.setVisibility(View.GONE);
        setValues();
    }

    /**
     * Sets the sex, then calls onMaleRadio, which sets it again, clears the condition flags and
     * recomputes.
     */
    @OnClick({R.id.male})
    public void onMale() {
        maleRadio.setChecked(true);
        ProfileHelper.setSex(true);
        onMaleRadio();
        setValues();
    }

    /**
     * Shows the two condition rows again but leaves their flags as stored; after onMaleRadio they
     * are false until ticked again.
     */
    @OnClick({R.id.femaleRadio})
    public void onFemaleRadio() {
        maleRadio.setChecked(false);
        ProfileHelper.setSex(false);
        pregnant.setVisibility(View.VISIBLE);
        breastfeeding.setVisibility(View.VISIBLE);
        setValues();
    }

    @OnClick({R.id.female})
    public void onFemale() {
        femaleRadio.setChecked(true);
        ProfileHelper.setSex(false);
        onFemaleRadio();
        setValues();
    }

    /**
     * The CheckBox has already toggled when this runs, so isChecked is the new state and is saved
     * as it is.
     */
    @OnClick({R.id.pregnantCheck})
    public void onPregnantCheck() {

        if (pregnantCheck.isChecked()) {
            ProfileHelper.setPregnant(true);
        } else {
            ProfileHelper.setPregnant(false);
        }

        setValues();

    }

    /**
     * A tap on the row flips the box by hand and saves the opposite of its previous state.
     * setChecked does not fire the click listener, so onPregnantCheck does not run as well.
     */
    @OnClick({R.id.pregnant})
    public void onPregnant() {

        if (pregnantCheck.isChecked()) {
            pregnantCheck.setChecked(false);
            ProfileHelper.setPregnant(false);
        } else {
            pregnantCheck.setChecked(true);
            ProfileHelper.setPregnant(true);
        }

        setValues();

    }

    /**
     * Same as onPregnantCheck, but for the breastfeeding flag.
     */
    @OnClick({R.id.breastfeedingCheck})
    public void onBreastfeedingCheck() {

        if (breastfeedingCheck.isChecked()) {
            ProfileHelper.setBreastfeeding(true);
        } else {
            ProfileHelper.setBreastfeeding(false);
        }

        setValues();

    }

    /**
     * Same row logic as onPregnant, applied to breastfeedingCheck.
     */
    @OnClick({R.id.breastfeeding})
    public void onBreastfeeding() {

        if (breastfeedingCheck.isChecked()) {
            breastfeedingCheck.setChecked(false);
            ProfileHelper.setBreastfeeding(false);
        } else {
            breastfeedingCheck.setChecked(true);
            ProfileHelper.setBreastfeeding(true);
        }

        setValues();

    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so onBilling receives no Events.Update after
        // this point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever the host activity or earlier fragments put in the menu before inflating
        // menu_water.
        menu.clear();
        inflater.inflate(R.menu.menu_water, menu);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the settings item is handled here; the return value comes from super in every case.
        if (item.getItemId() == R.id.settings) {
            act.startActivity(new Intent(act, Settings.class));
        }

        return super.onOptionsItemSelected(item);

    }

}
