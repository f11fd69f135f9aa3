/*
 * Converts between volume and weight units with BigDecimal and turns profile keys and unit
 * settings into indexes and display text. convertValue is the core: GoalHelper uses it to move ml
 * figures into the profile's unit system and back. getKeyIndex turns weather, lifestyle and
 * drink-icon keys into indexes for ResourceTables arrays. The suffix, label and name helpers read
 * the profile's unit settings through ProfileHelper and the app's string resources.
 */
package com.mk.water.goal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.res.Resources;

import com.mk.water.R;
import com.mk.water.bases.Source;
import com.mk.water.util.AppConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class UnitHelper {
    private static final String TAG = "Helper";

    /**
     * Equal units return the value unchanged. Only ml to fl oz or L, fl oz to ml or cup, kg to
     * lbs, and lbs to kg are handled. Any other pair, including an unknown unit, returns 0. Spaces
     * are stripped from the source unit only after the equality check. new BigDecimal(value) keeps
     * the double's exact binary expansion.
     */
    public static final double convertValue(double value, String unit, String unitTarget) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        Intrinsics.checkParameterIsNotNull(unitTarget, "unitTarget");
        if (!Intrinsics.areEqual(unit, unitTarget)) {
            double result = 0.0D;
            unit = unit.replace(" ", "");
            if (Intrinsics.areEqual(unit, AppConstants.getVolumeUnitMl())) {
                result = Intrinsics.areEqual(unitTarget, AppConstants.getVolumeUnitFlOz()) ? AppConstants.getFlOzPerMl().multiply(new BigDecimal(value)).doubleValue() : (Intrinsics.areEqual(unitTarget, AppConstants.getVolumeUnitL()) ? (new BigDecimal(value)).divide(AppConstants.getThousand()).doubleValue() : 0.0D);
            } else if (Intrinsics.areEqual(unit, AppConstants.getVolumeUnitFlOz())) {
                if (Intrinsics.areEqual(unitTarget, AppConstants.getVolumeUnitMl())) {
                    // Rounds half up, at the scale of new BigDecimal(value).
                    result = (new BigDecimal(value)).divide(AppConstants.getFlOzPerMl(), RoundingMode.HALF_UP).doubleValue();
                } else if (Intrinsics.areEqual(unitTarget, AppConstants.getVolumeUnitCup())) {
                    result = AppConstants.getEighth().multiply(new BigDecimal(value)).doubleValue();
                }
            } else if (Intrinsics.areEqual(unit, AppConstants.getWeightUnitKg())) {
                if (Intrinsics.areEqual(unitTarget, AppConstants.getWeightUnitLbs())) {
                    result = AppConstants.getLbsPerKg().multiply(new BigDecimal(value)).doubleValue();
                }
            } else if (Intrinsics.areEqual(unit, AppConstants.getWeightUnitLbs()) && Intrinsics.areEqual(unitTarget, AppConstants.getWeightUnitKg())) {
                // Four decimals, rounded half up: 170 lb gives 77.1108 kg, which reads back as 170 lb.
                result = (new BigDecimal(value)).divide(AppConstants.getLbsPerKg(), 4, RoundingMode.HALF_UP).doubleValue();
            }

            value = result;
        }

        return value;
    }

    /**
     * Each group (drink temperature icons, weather, lifestyle) maps its keys to consecutive
     * indexes from 0. An unknown key also gives 0, indistinguishable from the first key of a
     * group.
     */
    public static final int getKeyIndex(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        int index = 0;
        if (!Intrinsics.areEqual(key, AppConstants.getDrinkColdIcon())) {
            if (Intrinsics.areEqual(key, AppConstants.getDrinkNormalIcon())) {
                index = 1;
            } else if (Intrinsics.areEqual(key, AppConstants.getDrinkWarmIcon())) {
                index = 2;
            } else if (!Intrinsics.areEqual(key, AppConstants.getWeatherVeryCold())) {
                if (Intrinsics.areEqual(key, AppConstants.getWeatherCold())) {
                    index = 1;
                } else if (Intrinsics.areEqual(key, AppConstants.getWeatherNormal())) {
                    index = 2;
                } else if (Intrinsics.areEqual(key, AppConstants.getWeatherWarm())) {
                    index = 3;
                } else if (Intrinsics.areEqual(key, AppConstants.getWeatherHot())) {
                    index = 4;
                } else if (!Intrinsics.areEqual(key, AppConstants.getLifestyleInactive())) {
                    if (Intrinsics.areEqual(key, AppConstants.getLifestyleNormal())) {
                        index = 1;
                    } else if (Intrinsics.areEqual(key, AppConstants.getLifestyleActive())) {
                        index = 2;
                    } else if (Intrinsics.areEqual(key, AppConstants.getLifestyleVeryActive())) {
                        index = 3;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Whole amounts print without decimals, so 250.0 gives "250". A fractional amount is rounded
     * and marked approximate, so 250.4 gives "∼ 250".
     */
    public static final String formatAmount(double amount) {
        String formatted;
        if (amount % 1 == 0.0D) {
            formatted = (new DecimalFormat("#####.##")).format(amount);
            Intrinsics.checkExpressionValueIsNotNull(formatted, "DecimalFormat(\"#####.##\").format(value)");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("\u223c ");
            builder.append(Math.round(amount));
            formatted = builder.toString();
        }

        return formatted;
    }

    /**
     * Case-insensitive, whereas getVolumeSuffix and getVolumeLabel compare exactly, so a
     * differently cased unit passes here but gets an empty suffix there.
     */
    public static final boolean isMilliliter() {
        return StringsKt.equals(ProfileHelper.INSTANCE.getUnitSystem(), AppConstants.getVolumeUnitMl(), true);
    }

    /**
     * Fractions round with Math.round, so 12.5 gives 13 and 12.4 gives 12. Whole values go through
     * format and parse and come back unchanged.
     */
    public static final double roundValue(double value) {
        return value % 1 != 0.0D ? (double)Math.round(value) : Double.parseDouble((new DecimalFormat("#####.##")).format(value));
    }

    /**
     * Index 0 of the unit_systems array is used for ml and index 1 for fl oz. Any other unit gives
     * an empty string.
     */
    public static final String getUnitSystemName(String unit) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        String name;
        Resources res = Source.Companion.getAppContext().getResources();
        String[] unitSystems = res.getStringArray(R.array.unit_systems);
        if (!Intrinsics.areEqual(unit, AppConstants.getVolumeUnitMl())) {
            if (Intrinsics.areEqual(unit, AppConstants.getVolumeUnitFlOz())) {
                name = unitSystems[1];
                Intrinsics.checkExpressionValueIsNotNull(name, "unitSystems[1]");
            } else {
                name = "";
            }
        } else {
            name = unitSystems[0];
            Intrinsics.checkExpressionValueIsNotNull(name, "unitSystems[0]");
        }

        return name;
    }

    public static final boolean isFluidOunce() {
        return StringsKt.equals(ProfileHelper.INSTANCE.getUnitSystem(), AppConstants.getVolumeUnitFlOz(), true);
    }

    /**
     * A leading space is included so the suffix can follow a number directly. Unknown units give
     * an empty string.
     */
    public static final String getVolumeSuffix() {
        String unitSystem = ProfileHelper.INSTANCE.getUnitSystem();
        String suffix;
        if (Intrinsics.areEqual(unitSystem, AppConstants.getVolumeUnitMl())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.ml));
            suffix = builder.toString();
        } else if (Intrinsics.areEqual(unitSystem, AppConstants.getVolumeUnitFlOz())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.fl_oz));
            suffix = builder.toString();
        } else {
            suffix = "";
        }

        return suffix;
    }

    /**
     * Gives the label for the larger unit of each system, R.string.l for ml and R.string.cup for
     * fl oz, which buildStatistics pairs with its second conversion.
     */
    public static final String getVolumeLabel() {
        String unitSystem = ProfileHelper.INSTANCE.getUnitSystem();
        String label;
        if (Intrinsics.areEqual(unitSystem, AppConstants.getVolumeUnitMl())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.l));
            label = builder.toString();
        } else if (Intrinsics.areEqual(unitSystem, AppConstants.getVolumeUnitFlOz())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.cup));
            label = builder.toString();
        } else {
            label = "";
        }

        return label;
    }

    /**
     * Like getVolumeSuffix, this matches exactly and returns an empty string for an unknown unit.
     */
    public static final String getWeightSuffix() {
        String weightUnit = ProfileHelper.INSTANCE.getWeightUnitSystem();
        String suffix;
        if (Intrinsics.areEqual(weightUnit, AppConstants.getWeightUnitKg())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.kg));
            suffix = builder.toString();
        } else if (Intrinsics.areEqual(weightUnit, AppConstants.getWeightUnitLbs())) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(Source.Companion.getAppContext().getString(R.string.lbs));
            suffix = builder.toString();
        } else {
            suffix = "";
        }

        return suffix;
    }

    /**
     * Returns 1 only for lbs, so kg and any unknown unit both give 0.
     */
    public static final int getWeightUnitIndex() {
        int index = 0;
        String weightUnit = ProfileHelper.INSTANCE.getWeightUnitSystem();
        if (!Intrinsics.areEqual(weightUnit, AppConstants.getWeightUnitKg())) {
            if (Intrinsics.areEqual(weightUnit, AppConstants.getWeightUnitLbs())) {
                index = 1;
            }
        }

        return index;
    }

}
