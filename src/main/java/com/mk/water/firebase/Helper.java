/*
 * Maps stored profile keys to list positions, number formats and display strings, and converts
 * volumes between ml and fluid ounces and weights between kg and lbs. Most methods read the
 * current unit keys from ProfileHelper, so their results follow whatever profile was last set
 * there, falling back to its defaults ("ml", "kg") when none is loaded. The display-string methods
 * need a Context to resolve string resources, and the array-based ones rely on the order of the
 * unit_systems and weight_unit_system arrays.
 */
package com.mk.water.firebase;

import android.content.Context;
import android.util.Log;

import com.mk.water.R;
import com.mk.water.utilities.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Helper {

    private static final String TAG = "Helper";

    /**
     * Each key group (drink, weather, lifestyle) counts from 0 in its own order, so the same index
     * means different things per group; an unknown key yields 0, and a null key makes the string
     * switch throw NullPointerException.
     */
    public static int getPosition(String key) {
        int positionSelected = 0;
        switch (key) {
            case "drink_cold":
                positionSelected = 0;
                break;
            case "drink_normal":
                positionSelected = 1;
                break;
            case "drink_warm":
                positionSelected = 2;
                break;
            case "weather_very_cold":
                positionSelected = 0;
                break;
            case "weather_cold":
                positionSelected = 1;
                break;
            case "weather_normal":
                positionSelected = 2;
                break;
            case "weather_warm":
                positionSelected = 3;
                break;
            case "weather_hot":
                positionSelected = 4;
                break;
            case "lifestyle_inactive":
                positionSelected = 0;
                break;
            case "lifestyle_normal":
                positionSelected = 1;
                break;
            case "lifestyle_active":
                positionSelected = 2;
                break;
            case "lifestyle_very_active":
                positionSelected = 3;
                break;
        }
        return positionSelected;
    }

    public static boolean isMetricSystem() {
        String unitSystem = ProfileHelper.getUnitSystem();
        // ProfileHelper.getUnitSystem falls back to "ml", so with no profile loaded this reports
        // metric.
        return unitSystem.equalsIgnoreCase("ml");
    }

    /**
     * Every unit branch uses the pattern "0", so values are formatted as whole numbers whatever
     * the unit.
     */
    public static DecimalFormat getFormat() {
        DecimalFormat df;
        switch (ProfileHelper.getUnitSystem()) {
            case "ml":
                df =  new DecimalFormat("0");
                break;
            case "fluid_ounce":
                df =  new DecimalFormat("0");
                break;
            default:
                df =  new DecimalFormat("0");
                break;
        }
        return df;
    }

    /**
     * Equal units return the value untouched; any other pair outside the four handled directions
     * leaves calculatedValue at 0.0, e.g. convert(500, "ml", "kg") returns 0.0 while convert(500,
     * "ml", "ml") returns 500.
     */
    public static double convert(double value, String unitOfValue, String desiredUnit) {
        if(!unitOfValue.equals(desiredUnit)) {
            Log.d(TAG, "convert: Value: " + value + " - Unit of value: " + unitOfValue + " - Desired unit: " + desiredUnit);
            Double calculatedValue = 0.0;
            switch (unitOfValue) {
                case "ml":
                    if (desiredUnit.equals("fluid_ounce")) {
                        // Math.round makes the fluid-ounce result a whole number.
                        calculatedValue = Double.valueOf(Math.round(Constants.BASE_FLUID_OUNCE.multiply(new BigDecimal(value)).doubleValue()));
                    }
                    break;
                case "fluid_ounce":
                    if (desiredUnit.equals("ml")) {
                        // The int argument to divide is a rounding mode (half up, as Math.round
                        // above), not a scale. The result keeps the scale of the BigDecimal built
                        // from the double.
                        calculatedValue = new BigDecimal(value).divide(Constants.BASE_FLUID_OUNCE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    // For a whole input such as 250.0 the BigDecimal has scale 0, so the ml result
                    // is also rounded to a whole number.
                    break;
                case "kg":
                    if (desiredUnit.equals("lbs")) {
                        // As with fluid ounces, the lbs result is rounded to a whole number.
                        calculatedValue = Double.valueOf(Math.round(Constants.BASE_LBS.multiply(new BigDecimal(value)).doubleValue()));
                    }
                    break;
                case "lbs":
                    if (desiredUnit.equals("kg")) {
                        calculatedValue = new BigDecimal(value).divide(Constants.BASE_LBS, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    break;
            }
            Log.d(TAG, "convert: New calculated value: " + calculatedValue + " in " + desiredUnit);
            value = calculatedValue;
        }
        return value;
    }

    public static double convert(int value, String unitOfValue, String desiredUnit) {
        Log.d(TAG, "convert: " + value);
        // Widens the int and delegates, so the rules of the double overload apply unchanged.
        return convert((double) value, unitOfValue, desiredUnit);
    }

    public static String getCurrentUnit(Context context) {
        String currentUnitSystem = ProfileHelper.getUnitSystem();
        // An unknown unit key falls through the switch and yields an empty string, the same as
        // null.
        if (currentUnitSystem != null) {
            switch (currentUnitSystem) {
                case "ml":
                    return context.getString(R.string.ml);
                case "fluid_ounce":
                    return context.getString(R.string.fl_oz);
            }
        }
        return "";
    }

    /**
     * Gives the bigger display unit for the current system: litres for ml, cups for fluid ounces.
     */
    public static String getCurrentLargerUnit(Context context) {
        String currentUnitSystem = ProfileHelper.getUnitSystem();
        if (currentUnitSystem != null) {
            switch (currentUnitSystem) {
                case "ml":
                    return context.getString(R.string.l);
                case "fluid_ounce":
                    return context.getString(R.string.cup);
            }
        }
        return "";
    }

    public static String getCurrentWeightUnit(Context context) {
        String currentWeightUnit = ProfileHelper.getWeightKey();
        if (currentWeightUnit != null) {
            switch (currentWeightUnit) {
                case "kg":
                    return context.getString(R.string.kg);
                case "lbs":
                    return context.getString(R.string.lbs);
            }
        }
        return "";
    }

    /**
     * Returns the index of the current weight unit (kg 0, lbs 1), with 0 for any other key.
     */
    public static int getCurrentWeightUnit() {
        int position = 0;
        String currentWeightUnit = ProfileHelper.getWeightKey();
        if (currentWeightUnit != null) {
            switch (currentWeightUnit) {
                case "kg":
                    return 0;
                case "lbs":
                    return 1;
            }
        }
        return position;
    }

    /**
     * Index 0 of the unit_systems array must describe ml and index 1 fluid ounces; unknown keys
     * give "", and a null unit throws.
     */
    public static String getUnitSystem(Context context, String unit) {
        String[] unitSystems = context.getResources().getStringArray(R.array.unit_systems);
        String returnValue = "";
        switch (unit) {
            case "ml":
                returnValue = unitSystems[0];
                break;
            case "fluid_ounce":
                returnValue = unitSystems[1];
                break;
        }
        return returnValue;
    }

    /**
     * Same mapping as getUnitSystem, against weight_unit_system with kg at 0 and lbs at 1.
     */
    public static String getWeightUnitSystem(Context context, String unit) {
        String[] unitSystems = context.getResources().getStringArray(R.array.weight_unit_system);
        String returnValue = "";
        switch (unit) {
            case "kg":
                returnValue = unitSystems[0];
                break;
            case "lbs":
                returnValue = unitSystems[1];
                break;
        }
        return returnValue;
    }

}
