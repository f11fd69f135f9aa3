/*
 * Holds the string keys for weight, volume, lifestyle, weather and drink-temperature settings,
 * along with three BigDecimal factors and a day count.
 */
package com.mk.water.utilities;

import java.math.BigDecimal;

public class Constants {
    public static final String KEY_KG = "kg";
    public static final String KEY_LBS = "lbs";

    public static final String KEY_ML = "ml";
    public static final String KEY_FLUID_OUNCE = "fluid_ounce";

    /**
     * new BigDecimal(double) keeps the exact binary value of the double rather than the typed
     * digits, so these carry long expansions; dividing by them needs an explicit scale or
     * MathContext, or a non-terminating quotient throws ArithmeticException.
     */
    public static final BigDecimal BASE_ML = new BigDecimal(29.5735D);
    public static final BigDecimal BASE_FLUID_OUNCE = new BigDecimal(0.033814D);
    public static final BigDecimal BASE_LBS = new BigDecimal(2.20462D);

    public static final String KEY_LIFESTYLE_NORMAL = "lifestyle_normal";
    public static final String KEY_LIFESTYLE_INACTIVE = "lifestyle_inactive";
    public static final String KEY_LIFESTYLE_ACTIVE = "lifestyle_active";
    public static final String KEY_LIFESTYLE_VERY_ACTIVE = "lifestyle_very_active";

    public static final String KEY_WEATHER_NORMAL = "weather_normal";
    public static final String KEY_WEATHER_WARM = "weather_warm";
    public static final String KEY_WEATHER_HOT = "weather_hot";
    public static final String KEY_WEATHER_COLD = "weather_cold";
    public static final String KEY_WEATHER_VERY_COLD = "weather_very_cold";
    /**
     * The three temperature keys use the prefix drink_, not temperature_.
     */
    public static final String KEY_TEMPERATURE_NORMAL = "drink_normal";
    public static final String KEY_TEMPERATURE_WARM = "drink_warm";
    public static final String KEY_TEMPERATURE_COLD = "drink_cold";

    public static final int FREE_PERIOD_DAYS = 47;
}
