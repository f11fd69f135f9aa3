/*
 * Firebase-mapped user profile with a default for every field. An object from the implicit
 * no-argument constructor, or one the database client fills from a record missing some keys,
 * therefore still holds values. Each field has a plain getter and setter with no validation.
 */
package com.mk.water.models;

import android.support.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.mk.water.util.AppConstants;
import com.mk.water.util.DateUtils;

@IgnoreExtraProperties
@Keep
public final class ProfileModel {
    /**
     * Field initialisers run on every construction, so date is today's key at the moment of
     * creation, and the units, lifestyle and weather come from AppConstants.
     */
    private String date = DateUtils.todayDateKey();
    private String unitSystem = AppConstants.getVolumeUnitMl();
    /**
     * The default of 75 goes with the kilogram unit set in weightUnitSystem.
     */
    private float weight = 75;
    private String weightUnitSystem = AppConstants.getWeightUnitKg();
    /**
     * The boolean fields default to false and bonus defaults to 0.
     */
    private boolean isBreastFeeding;
    private boolean isPregnant;
    private boolean isSex;
    private String lifestyle = AppConstants.getLifestyleNormal();
    private String weather = AppConstants.getWeatherNormal();
    private int bonus;

    public int getBonus() {
        return bonus;
    }

    public String getDate() {
        return date;
    }

    public String getLifestyle() {
        return lifestyle;
    }

    public String getUnitSystem() {
        return unitSystem;
    }

    public String getWeather() {
        return weather;
    }

    public float getWeight() {
        return weight;
    }

    public String getWeightUnitSystem() {
        return weightUnitSystem;
    }

    /**
     * The database client maps this field through the isBreastFeeding/setBreastFeeding accessor
     * pair, so the property name is breastFeeding rather than the field name.
     */
    public boolean isBreastFeeding() {
        return isBreastFeeding;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public boolean isSex() {
        return isSex;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setBreastFeeding(boolean isBreastFeeding) {
        this.isBreastFeeding = isBreastFeeding;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }

    public void setPregnant(boolean isPregnant) {
        this.isPregnant = isPregnant;
    }

    public void setSex(boolean isSex) {
        this.isSex = isSex;
    }

    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightUnitSystem(String weightUnitSystem) {
        this.weightUnitSystem = weightUnitSystem;
    }
}
