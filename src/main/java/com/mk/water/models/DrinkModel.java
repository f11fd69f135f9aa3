package com.mk.water.models;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.afollestad.inquiry.annotations.Column;
import com.afollestad.inquiry.annotations.Table;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.mk.water.R;
import com.mk.water.util.DateUtils;

import java.io.Serializable;

/**
 * One drink: a template under <uid>/storage or a drink logged under <uid>/goals/<key>/drinks.
 * The capacity is stored already scaled by the factor (percent).
 */
@IgnoreExtraProperties
@Keep
@Table
public final class DrinkModel implements Serializable {
    @Column
    private Integer position;
    @Column
    private String title;
    @Column
    private int capacity;
    @Column
    private String capacityKey;
    @Column
    private String temperature;
    @Column
    private String icon;
    @Column
    private int color;
    @Column
    private int factor = 100;
    private String date;

    //key from firebase
    @Exclude
    private String key;

    /**
     * Firebase and Gson need this constructor to map a stored record.
     */
    public DrinkModel() {
    }

    public DrinkModel(int position, String title, int capacity, String capacityKey, String temperature, String icon, int color, int factor) {
        this.position = position;
        this.title = title;
        this.capacity = capacity;
        this.capacityKey = capacityKey;
        this.temperature = temperature;
        this.icon = icon;
        this.color = color;
        this.factor = factor;
    }

    /**
     * A new custom drink: 200 ml of a normal drink in a cup, indigo, logged now.
     */
    public DrinkModel getDefault(Context ctx) {
        DrinkModel drink = new DrinkModel(-1, ctx.getString(R.string.drink_custom), 200, "ml", "drink_normal",
                ctx.getResources().getResourceEntryName(R.drawable.ic_drink_cup), ContextCompat.getColor(ctx, R.color.blue_indigo_1), 100);
        drink.setDate(DateUtils.nowDateTimeKey());
        return drink;
    }

    /**
     * Copies every stored field of the other drink; the key stays.
     */
    public void setDataFrom(DrinkModel other) {
        position = other.position;
        title = other.title;
        capacity = other.capacity;
        capacityKey = other.capacityKey;
        temperature = other.temperature;
        icon = other.icon;
        color = other.color;
        factor = other.factor;
        date = other.date;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getCapacityKey() {
        return capacityKey;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public int getFactor() {
        return factor;
    }

    public String getDate() {
        return date;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCapacityKey(String capacityKey) {
        this.capacityKey = capacityKey;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Exclude
    public void setKey(String key) {
        this.key = key;
    }

    /** The row id in the old version's local drink store (utilities/Stock); not stored in Firebase. */
    @Column(name = "_id", primaryKey = true, autoIncrement = true)
    private long _id;
}
