/*
 * Holds the current ProfileModel in a singleton and answers profile queries, using defaults when
 * no profile or field is set. Each field setter updates the held model if one exists and always
 * forwards the value to AppHelper, even before a profile is loaded. setWeight also passes the
 * weight to GoogleFit in the current weight unit. setProfile recomputes the remaining free days
 * from the profile's date and sets the free-period flag in AppSettings. The text getters map
 * stored keys to localized strings by array position.
 */
package com.mk.water.goal;

import android.content.Context;
import android.text.TextUtils;

import com.mk.water.R;
import com.mk.water.logic.AppHelper;
import com.mk.water.models.ProfileModel;
import com.mk.water.services.GoogleFit;
import com.mk.water.util.AppConstants;
import com.mk.water.util.AppSettings;
import com.mk.water.util.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.IntIterator;

public final class ProfileHelper {
    /**
     * Static, so it is shared by the whole process. It stays null until setProfile is called.
     */
    private static ProfileModel profile;
    public static ProfileHelper INSTANCE;
    private static Calendar calendar;
    /**
     * The last value computed by updateDaysRemaining. It stays 0, or keeps its previous value,
     * while the profile or its date is null.
     */
    private static int daysRemaining;
    private static final String TAG = "ProfileHelper";

    public final ProfileModel getProfile() {
        return profile;
    }

    /**
     * Finds where the stored lifestyle key sits in the constants array and returns the
     * string-array entry at the same index, so both arrays must list levels in the same order. An
     * unknown key falls back to the first text.
     */
    public final String getLifestyleText(Context ctx) {
        String lifestyle = getLifestyle();
        String[] lifestyleLevels = AppConstants.getLifestyleLevels();
        String[] lifestyleTexts = ctx.getResources().getStringArray(R.array.lifestyle_types);
        for (int iLifestyleLevel : ArraysKt.getIndices(lifestyleLevels)) {
            if (TextUtils.equals(lifestyle, lifestyleLevels[iLifestyleLevel])) {
                return lifestyleTexts[iLifestyleLevel];
            }
        }

        return lifestyleTexts[0];
    }

    public final void setWeight(float weight) {
        ProfileModel current = profile;
        if (current != null) {
            current.setWeight(weight);
        }
        // Uses the unit stored on the profile, or kg when none is set.
        GoogleFit.Companion.addWeightIfAllowed(weight, getWeightUnitSystem());
        AppHelper.INSTANCE.setWeight(weight);
    }

    public final void setBonus(int bonus) {
        ProfileModel current = profile;
        if (current != null) {
            current.setBonus(bonus);
        }
        AppHelper.INSTANCE.setBonus(bonus);
    }

    /**
     * Assigning a profile recomputes daysRemaining and the free-period flag right away. Passing
     * null leaves both as they were.
     */
    public final void setProfile(ProfileModel profile) {
        this.profile = profile;
        updateDaysRemaining();
    }

    public final void setLifestyle(String lifestyle) {
        ProfileModel current = profile;
        if (current != null) {
            current.setLifestyle(lifestyle);
        }
        AppHelper.INSTANCE.setLifestyle(lifestyle);
    }

    public final void setSex(boolean sex) {
        ProfileModel current = profile;
        if (current != null) {
            current.setSex(sex);
        }
        AppHelper.INSTANCE.setSex(sex);
    }

    public final int getDaysRemaining() {
        return daysRemaining;
    }

    /**
     * Uses the same index lookup as getLifestyleText, against the weather constants and texts.
     */
    public final String getWeatherText(Context ctx) {
        String weather = getWeather();
        String[] weatherStates = AppConstants.getWeatherStates();
        String[] weatherTexts = ctx.getResources().getStringArray(R.array.weather_types);
        IntIterator iterator = ArraysKt.getIndices(weatherStates).iterator();
        while (iterator.hasNext()) {
            int i = iterator.nextInt();
            if (TextUtils.equals(weather, weatherStates[i])) {
                return weatherTexts[i];
            }
        }

        return weatherTexts[0];
    }

    public final void setWeightUnitSystem(String weightKey) {
        ProfileModel current = profile;
        if (current != null) {
            current.setWeightUnitSystem(weightKey);
        }
        AppHelper.INSTANCE.setWeightUnitSystem(weightKey);
    }

    public final void setPregnant(boolean pregnant) {
        ProfileModel current = profile;
        if (current != null) {
            current.setPregnant(pregnant);
        }
        AppHelper.INSTANCE.setPregnant(pregnant);
    }

    public final void updateDaysRemaining() {
        ProfileModel current = profile;
        if (current != null) {
            String date = current.getDate();
            if (date != null) {
                calendar = DateUtils.parseDate(date);
                Calendar todayCal = Calendar.getInstance();
                long todayTime = todayCal.getTimeInMillis();
                long before = calendar.getTimeInMillis();
                long diff = todayTime - before;
                // TimeUnit.convert truncates, so 47 hours count as 1 day. With a factor F, 3
                // elapsed days give F - 3, and any difference above F gives 0. A negative
                // difference gives a value above F.
                diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                daysRemaining = AppConstants.getDefaultFactor() - (diff <= AppConstants.getDefaultFactor() ? (int) diff : AppConstants.getDefaultFactor());

                // The free period lasts while days remain; a future date gives none.
                if (daysRemaining > 0 && daysRemaining <= AppConstants.getDefaultFactor()) {
                    AppSettings.setFreePeriod(true);
                } else {
                    AppSettings.setFreePeriod(false);
                }
            }
        }
    }

    public final void setWeather(String weather) {
        ProfileModel current = profile;
        if (current != null) {
            current.setWeather(weather);
        }
        AppHelper.INSTANCE.setWeather(weather);
    }

    public final void setBreastFeeding(boolean breastFeeding) {
        ProfileModel current = profile;
        if (current != null) {
            current.setBreastFeeding(breastFeeding);
        }
        AppHelper.INSTANCE.setBreastFeeding(breastFeeding);
    }

    public final void setUnitSystem(String system) {
        ProfileModel current = profile;
        if (current != null) {
            current.setUnitSystem(system);
        }
        AppHelper.INSTANCE.setUnitSystem(system);
    }

    /**
     * This getter and the next two boolean getters return false when no profile is loaded.
     */
    public final boolean isSex() {
        return profile != null ? profile.isSex() : false;
    }

    public final boolean isPregnant() {
        return profile != null ? profile.isPregnant() : false;
    }

    public final boolean isBreastFeeding() {
        return profile != null ? profile.isBreastFeeding() : false;
    }

    public final String getLifestyle() {
        String lifestyle = profile != null ? profile.getLifestyle() : null;
        if (lifestyle == null) {
            lifestyle = AppConstants.getLifestyleNormal();
        }
        return lifestyle;
    }

    public final float getWeight() {
        // Falls back to 75.0 when no profile is loaded.
        return profile != null ? profile.getWeight() : 75.0f;
    }

    public final String getWeightUnitSystem() {
        String weightKey = profile != null ? profile.getWeightUnitSystem() : null;
        if (weightKey == null) {
            return AppConstants.getWeightUnitKg();
        }
        return weightKey;
    }

    public final String getWeather() {
        String weather = profile != null ? profile.getWeather() : null;
        if (weather == null) {
            weather = AppConstants.getWeatherNormal();
        }
        return weather;
    }

    public final int getBonus() {
        return profile != null ? profile.getBonus() : 0;
    }

    public final String getUnitSystem() {
        String unitKey = profile != null ? profile.getUnitSystem() : null;
        if (unitKey == null) {
            unitKey = AppConstants.getVolumeUnitMl();
        }
        return unitKey;
    }

    /**
     * Fluid ounces map to the cup label. Millilitres, and any other unit, map to the litre label.
     */
    public final String getUnitLabel() {
        String unitKey = getUnitSystem();
        if (TextUtils.equals(unitKey, AppConstants.getVolumeUnitFlOz())) {
            return AppConstants.getVolumeUnitCup();
        }
        if (TextUtils.equals(unitKey, AppConstants.getVolumeUnitMl())) {
            return AppConstants.getVolumeUnitL();
        }
        return AppConstants.getVolumeUnitL();
    }

    /**
     * Static block to ensure that the instance gets created when the class is loaded
     */

    static {
        // Runs the private constructor once, when the class loads, which sets INSTANCE.
        new ProfileHelper();
    }

    private ProfileHelper() {
        INSTANCE = this;

        calendar = Calendar.getInstance();
    }

}
