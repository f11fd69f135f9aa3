/*
 * Keeps the signed-in user's profile in static state and derives the free-period countdown from
 * its start date. set() must run first: it stores the model, mirrors its unit system into
 * Preferences, and either computes the countdown or asks Firebase to add a start date. Getters
 * substitute fixed defaults while no profile is loaded or a field is empty, and each setter
 * updates the cached model only if one exists but always forwards the value to Firebase.
 */
package com.mk.water.firebase;

import com.mk.water.bases.Source;
import com.mk.water.models.ProfileModel;
import com.mk.water.utilities.Preferences;
import com.mk.water.util.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ProfileHelper {
    private static final String TAG = "ProfileHelper";
    /**
     * Shared by every getter and setter; null until set() is called.
     */
    private static ProfileModel profile = null;
    private static Calendar userStartDate;
    /**
     * Both this and userStartDate are only filled by calcFreePeriodData, so before it runs they
     * read as 0 and null.
     */
    private static int daysRemain;

    // Free Period Day's Remain
    public static void calcFreePeriodData() {
        // Needs profile to be non-null with a date DateUtils can parse; set() assigns profile
        // before calling here for that reason.
        userStartDate = DateUtils.parseDate(profile.getDate());
        Calendar sCalendar = Calendar.getInstance();
        long difference = sCalendar.getTimeInMillis() - userStartDate.getTimeInMillis();
        // TimeUnit conversion truncates, so 1.9 elapsed days count as 1.
        long dayDifference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        if (dayDifference > 47L)
            dayDifference = 47L;
        // E.g. a start 10 days ago gives 37 days left, and 60 days ago is capped to 47 and gives
        // 0; a start date in the future makes the difference negative and daysRemain above 47.
        daysRemain = (int) (47L - dayDifference);
        // Only that future-date case stores false; any past or present start stores true.
        if (daysRemain <= 47)
            Preferences.setFreePeriod(Source.Companion.getAppContext(), true);
        else
            Preferences.setFreePeriod(Source.Companion.getAppContext(), false);
    }

    public static Calendar getUserStartDate() {
        return userStartDate;
    }

    public static int getDaysRemain() {
        return daysRemain;
    }

    public static void set(ProfileModel profileInput) {
        profile = profileInput;
        Preferences.setCapacityUnit(Source.Companion.getAppContext(), profile.getUnitSystem());
        // A missing or empty date skips the countdown, leaving daysRemain and userStartDate
        // unchanged.
        if (profileInput.getDate() != null && !profileInput.getDate().isEmpty())
            calcFreePeriodData();
        else
            Firebase.addStartDate();
    }

    public static ProfileModel get() {
        return profile;
    }

    public static boolean getSex() {
        return profile != null && profile.isSex();
    }

    public static boolean isPregnant() {
        return profile != null && profile.isPregnant();
    }

    public static boolean isBreastFeeding() {
        return profile != null && profile.isBreastFeeding();
    }

    public static String getLifestyle() {
        return profile != null && profile.getLifestyle()!= null && !profile.getLifestyle().isEmpty() ? profile.getLifestyle() : "lifestyle_normal";
    }

    public static int getWeight() {
        // A weight of 0 counts as unset and yields 75.
        return profile != null && profile.getWeight() != 0 ? (int) profile.getWeight() : 75;
    }

    public static String getWeightKey() {
        // Unlike lifestyle and weather, only null falls back here, so an empty key is returned as
        // is.
        return profile != null && profile.getWeightUnitSystem() != null ? profile.getWeightUnitSystem() : "kg";
    }

    public static String getWeather() {
        return profile != null && profile.getWeather() != null && !profile.getWeather().isEmpty() ? profile.getWeather() : "weather_normal";
    }

    public static int getBonus() {
        return profile != null ? profile.getBonus() : 0;
    }

    public static String getUnitSystem() {
        return profile != null && profile.getUnitSystem() != null ? profile.getUnitSystem() : "ml";
    }

    public static void setSex(boolean sex) {
        // Without a loaded profile the value still goes to Firebase but getters keep returning
        // defaults until set() runs.
        if(profile != null) profile.setSex(sex);
        Firebase.setSex(sex);
    }

    public static void setPregnant(boolean pregnant) {
        if(profile != null)  profile.setPregnant(pregnant);
        Firebase.setPregnant(pregnant);
    }

    public static void setBreastfeeding(boolean breastfeeding) {
        if(profile != null) profile.setBreastFeeding(breastfeeding);
        Firebase.setBreastfeeding(breastfeeding);
    }

    public static void setWeight(int weight) {
        if(profile != null) profile.setWeight(weight);
        Firebase.setWeight(weight);
    }

    public static void setWeightKey(String weightKey) {
        if(profile != null) profile.setWeightUnitSystem(weightKey);
        Firebase.setWeightKey(weightKey);
    }

    public static void setLifestyle(String lifestyle) {
        if(profile != null) profile.setLifestyle(lifestyle);
        Firebase.setLifestyle(lifestyle);
    }

    public static void setWeather(String weather) {
        if(profile != null) profile.setWeather(weather);
        Firebase.setWeather(weather);
    }

    public static void setUnitSystem(String system) {
        if(profile != null) profile.setUnitSystem(system);
        Firebase.setUnitSystem(system);
    }

    public static void setBonus(int bonus) {
        if(profile != null) profile.setBonus(bonus);
        Firebase.setBonus(bonus);
    }
}
