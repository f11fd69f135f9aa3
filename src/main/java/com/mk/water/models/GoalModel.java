/*
 * Firebase Realtime Database mapping for a day record. The public no-argument constructor and the
 * getter/setter pairs let the database client read and write date, goal and drinks, while @Exclude
 * keeps key out of the stored data.
 */
package com.mk.water.models;

import android.support.annotation.Keep;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.mk.water.util.DateUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The class holds the goal and the drinks of one day.
 */
@IgnoreExtraProperties
@Keep
public final class GoalModel implements Serializable {
    private String date;
    /**
     * The field keeps 1500 when the no-argument constructor is used and the stored record has no
     * goal.
     */
    private double goal = 1500;
    private HashMap<String, DrinkModel> drinks;

    //key from firebase
    @Exclude
    private String key;

    public GoalModel(double goal) {
        // The date is fixed to today's key at creation; drinks stays null until setDrinks is
        // called.
        this.date = DateUtils.todayDateKey();
        this.goal = goal;
    }

    public GoalModel() {
    }

    public String getDate() {
        return date;
    }

    public HashMap<String, DrinkModel> getDrinks() {
        return drinks;
    }

    public double getGoal() {
        return goal;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrinks(HashMap<String, DrinkModel> drinks) {
        this.drinks = drinks;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }
}
