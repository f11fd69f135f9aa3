/*
 * Central table of fixed strings and numbers: keys for lifestyle levels, weather states, weight
 * and volume units and drink icons, SKU strings, text placeholders, a default factor, an opaque
 * encoded string and BigDecimal conversion factors, each read through a static getter. The plain
 * strings and the int are compile-time constants. The two String arrays and the BigDecimal values
 * are built in the static block at the end, which finishes during class initialization, before any
 * getter can run. The getters hand back the shared objects themselves, so a caller that writes
 * into getWeatherStates() or getLifestyleLevels() changes that array for every other caller.
 */
package com.mk.water.util;

import java.math.BigDecimal;

public final class AppConstants {

    /**
     * These four keys go into lifestyleLevels in this order, inactive to very active, so index 0
     * is lifestyleInactive and index 3 is lifestyleVeryActive.
     */
    private static final String lifestyleInactive = "lifestyle_inactive";
                private static final String lifestyleNormal = "lifestyle_normal";
                private static final String lifestyleActive = "lifestyle_active";
                private static final String lifestyleVeryActive = "lifestyle_very_active";

                private static final String[] lifestyleLevels;
                private static final String adUnitId = "ca-app-pub-0000000000000000";
                /**
                 * The brackets belong to the token itself: getValuePlaceholder() returns all seven
                 * characters of "[VALUE]", and getUnitPlaceholder() likewise returns the brackets
                 * with UNIT.
                 */
                private static final String valuePlaceholder = "[VALUE]";
                private static final String unitPlaceholder = "[UNIT]";
                private static final int defaultFactor = 17;
                private static final String premiumSku = "premium";
                private static final String donate1Sku = "donate_1";
                private static final String donate2Sku = "donate_2";
                private static final String donate3Sku = "donate_3";
                private static final String hopeSku = "hope";
                /**
                 * Kept as an opaque string and returned unchanged by getEncodedValue(); nothing in
                 * this class decodes or checks it.
                 */
                private static final String encodedValue = "3+1FMFW/U7y2pNlBYXBe8xCopM5+xtUWSHRp5Far0Oa2FCLgL/YB1rolDeBuaSxOYygF6vAglyGo42OB7kkfx1FBdBGjEWCUFxTfAi5a3/YehgvNpj/rfaMcAgj9W6P6geWvmgJBI3n8Bd5akcCVv41RuMW5RTdgRrV1lhAZBMLspM986C2xZNEKJjVamcf+2xLZGdAm40mwUGOdffZ2iTsPVh0mhmFiQwKimM+vh4bFZPgyUimN8mEvw1StfZMVZq2xWrqcLYTbvQKChi8GDUD8VpoBNa/e3RyBOlLLCm2+Ebfb2Glg2YqIYhLJ+5HgDddZxSJDx+IHJLFdgdosr2iURU6ja+bW0fgKGVcq5g0Xd8yM8TXTqnDCZFxaBQa774qmIyIZ+Dlr6dU2ej/YCpD3fHBzcc8Ux8tbDnsQw+EMWC7c3tqfrt6HmJxQwouL1dBcDy0BATgkitV+e/GOE219UshBUu0xMqILZumE9qTQCQHvGmG3Q0oNR0fCU6HqcTxlMCIHZrl68pXWtdvMOg==";
                private static final String weightUnitKg = "kg";
                private static final String weightUnitLbs = "lbs";
                private static final String volumeUnitMl = "ml";
                private static final String volumeUnitL = "l";
                private static final String volumeUnitFlOz = "fluid_ounce";
                private static final String volumeUnitCup = "cup";

                /**
                 * These BigDecimal fields stay null until the static block runs; class
                 * initialization completes first, so the getters below never return them as null.
                 */
                private static final BigDecimal one;
                private static final BigDecimal thousand;
                private static final BigDecimal flOzPerMl;
                private static final BigDecimal eighth;
                private static final BigDecimal lbsPerKg;

                private static final String drinkColdIcon = "drink_cold";
                private static final String drinkNormalIcon = "drink_normal";
                private static final String drinkWarmIcon = "drink_warm";

                private static final String weatherVeryCold = "weather_very_cold";
                private static final String weatherCold = "weather_cold";
                private static final String weatherNormal = "weather_normal";
                private static final String weatherWarm = "weather_warm";
                private static final String weatherHot = "weather_hot";
    private static final String[] weatherStates;

    public static final String getLifestyleInactive() {
                    return lifestyleInactive;
                }

                public static final String getLifestyleNormal() {
                    return lifestyleNormal;
                }

                public static final String getLifestyleActive() {
                    return lifestyleActive;
                }

                public static final String getLifestyleVeryActive() {
                    return lifestyleVeryActive;
                }
    
                public static final String[] getLifestyleLevels() {
                    return lifestyleLevels;
                }

                    public static final String getAdUnitId() {
                    return adUnitId;
                }
                
                public static final String getValuePlaceholder() {
                    return valuePlaceholder;
                }
                
                public static final String getUnitPlaceholder() {
                    return unitPlaceholder;
                }
                
                public static final int getDefaultFactor() {
                    return defaultFactor;
                }

                    public static final String getPremiumSku() {
                    return premiumSku;
                }

                public static final String getDonate1Sku() {
                    return donate1Sku;
                }

                public static final String getDonate2Sku() {
                    return donate2Sku;
                }

                public static final String getDonate3Sku() {
                    return donate3Sku;
                }

                public static final String getHopeSku() {
                    return hopeSku;
                }

                public static final String getEncodedValue() {
                    return encodedValue;
                }

                    public static final String getWeightUnitKg() {
                    return weightUnitKg;
                }
                
                public static final String getWeightUnitLbs() {
                    return weightUnitLbs;
                }
                
                public static final String getVolumeUnitMl() {
                    return volumeUnitMl;
                }
                
                public static final String getVolumeUnitL() {
                    return volumeUnitL;
                }
                
                public static final String getVolumeUnitFlOz() {
                    return volumeUnitFlOz;
                }
                
                public static final String getVolumeUnitCup() {
                    return volumeUnitCup;
                }
                

                    public static final BigDecimal getThousand() {
                    return thousand;
                }

                public static final BigDecimal getFlOzPerMl() {
                    return flOzPerMl;
                }

                public static final BigDecimal getEighth() {
                    return eighth;
                }

                public static final BigDecimal getLbsPerKg() {
                    return lbsPerKg;
                }

                    public static final String getDrinkColdIcon() {
                    return drinkColdIcon;
                }
                
                public static final String getDrinkNormalIcon() {
                    return drinkNormalIcon;
                }
                
                public static final String getDrinkWarmIcon() {
                    return drinkWarmIcon;
                }
                

                    public static final String getWeatherVeryCold() {
                    return weatherVeryCold;
                }

                public static final String getWeatherCold() {
                    return weatherCold;
                }

                public static final String getWeatherNormal() {
                    return weatherNormal;
                }

                public static final String getWeatherWarm() {
                    return weatherWarm;
                }

                public static final String getWeatherHot() {
                    return weatherHot;
                }

                public static final String[] getWeatherStates() {
        return weatherStates;
    }

    static {
        // Order runs from coldest to hottest: index 0 is very cold, index 2 is normal and index 4
        // is hot. ResourceTables.getWeatherOffsets() has the same five-entry length.
        weatherStates = new String[]{weatherVeryCold, weatherCold, weatherNormal, weatherWarm, weatherHot};

        lifestyleLevels = new String[]{lifestyleInactive, lifestyleNormal, lifestyleActive, lifestyleVeryActive};

        // The int constructor is exact, giving 1 with scale 0.
        one = new BigDecimal(1);
        // 1000.0 is exactly representable as a double, so this BigDecimal is exactly 1000 with no
        // trailing digits.
        thousand = new BigDecimal(1000.0);
        // 0.033814 has no exact binary form, so this BigDecimal keeps the double's full binary
        // expansion: a long run of digits that only begins with 0.033814. Multiplying 500 by it
        // gives about 16.907, but the exact product carries many more decimals. It needs setScale
        // or a MathContext before display or before a comparison with equals.
        flOzPerMl = new BigDecimal(0.033814);
        // 0.125 is a power-of-two fraction, so unlike flOzPerMl and lbsPerKg this value is exact,
        // with no tail.
        eighth = new BigDecimal(0.125);
        // Same double-constructor effect as flOzPerMl: the value is only close to 2.20462, so 70
        // times it is about 154.3234 followed by a long tail of digits.
        lbsPerKg = new BigDecimal(2.20462);
    }

}
