/*
 * Shared, stateless helpers for colors, night mode, view and drawable tinting, color animations
 * and MPAndroidChart styling. Colors come either from resources through ContextCompat or from
 * theme attributes through resolveThemeColor, which the chart styling and axis setup use so charts
 * follow the active theme. Each animate method builds an ArgbEvaluator-driven ValueAnimator and
 * attaches one of the private listeners, which pushes every interpolated Int color onto its
 * target. Charts are styled by styleCombinedChart, and configureWeekXAxis and configureLeftAxis
 * install the nested formatters that turn axis values into day names or volume labels.
 */
package com.mk.water.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.support.design.widget.TextInputEditText
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.mk.water.R
import com.mk.water.goal.ProfileHelper
import com.mk.water.goal.UnitHelper
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

object ThemeHelper {

    /** Logger parameters. */
    @Suppress("PrivatePropertyName", "unused")
    private val TAG = "Theme"

    /* Color Helper Methods */

    fun darkenColor(color: Int): Int {
        // The value channel of the HSV copy is scaled by 0.8, so a value of 1.0 becomes 0.8 while
        // hue and saturation stay as they were.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f
        // Color.HSVToColor with no alpha argument returns a fully opaque color, so any alpha in
        // the input is not carried over.
        return Color.HSVToColor(hsv)
    }

    /**
     * Helper method to easily extract theme attributes.
     */
    fun resolveThemeColor(ctx: Context, attr: Int): Int {
        val typedValue = TypedValue()
        // Passing true follows references until the final value, so an attribute that points to a
        // color resource yields the color itself rather than the resource id.
        ctx.theme.resolveAttribute(
            attr,
            typedValue,
            true
        )
        // If the attribute is not found in the theme, typedValue keeps its default data of 0.
        return typedValue.data
    }

    /**
     * The same data set is styled in place and returned, so the call can be chained.
     */
    fun styleBarDataSet(barDataSet: BarDataSet, ctx: Context): BarDataSet {

        // Entries take these two colors in turn by index, giving alternating primary and overlay
        // bars.
        barDataSet.setColors(
            intArrayOf(
                ContextCompat.getColor(
                    ctx,
                    R.color.colorPrimary
                ),
                ContextCompat.getColor(
                    ctx,
                    R.color.colorPrimaryOverlay
                )
            )
        )

        barDataSet.setDrawValues(false)
        barDataSet.setValueTextColor(Color.WHITE)
        barDataSet.setHighlightEnabled(false)
        return barDataSet
    }

    /**
     * Helper method to handle switching to dark mode programmatically.
     */
    fun toggleNightMode() {

        // set the night mode according to the earlier selection
        when (AppSettings.getAppTheme()) {
            // Values other than 0, 1 and 2 match no branch and leave the current default night
            // mode unchanged.
            0 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
            1 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            2 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_AUTO
            )
        }
    }

    fun applyIconStyle(
        ctx: Context,
        label: TextView?,
        emphasizedStat: TextView?,
        imageId: Int,
        colorId: Int
    ) {
        val color = ContextCompat.getColor(ctx, colorId)
        // The !! throws if the resource cannot be loaded as a drawable.
        val drawable = ctx.getDrawable(imageId)!!
        // mutate gives this drawable its own state, so the color filter does not recolor other
        // users of the same resource drawable.
        drawable.mutate()
        drawable.setColorFilter(
            color,
            PorterDuff.Mode.SRC_ATOP
        )
        // A null label is skipped and no icon is set, but the stat color is still applied.
        label?.setCompoundDrawablesWithIntrinsicBounds(
            drawable,
            null,
            null,
            null
        )
        // The padding is in pixels, not dp.
        label?.compoundDrawablePadding = 48
        emphasizedStat?.setTextColor(color)
    }

    /* Animation Helper Methods */

    private class DrawableColorAnimListener(private val drawable: Drawable) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // The animated value is an Int because ArgbEvaluator interpolates the Int colors given
            // to ofObject.
            drawable.setColorFilter(
                animator.animatedValue as Int,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    private class TextColorAnimListener(private val view: TextView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            view.setTextColor(animator.animatedValue as Int)
        }
    }

    private class BackgroundColorAnimListener(private val view: View) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            if (view is Button) {
                // Buttons are tinted instead of given a plain color. setBackgroundColor would
                // replace the button's background drawable, while a one-entry tint list recolors
                // it and keeps its shape.
                view.backgroundTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(0)
                    ), intArrayOf(animator.animatedValue as Int)
                )
            } else {
                view.setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }

    /**
     * This class handles updating the edit text tint colors.
     */
    private class TintColorAnimListener(private val text: TextInputEditText) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val animatedColorList = ColorStateList.valueOf(animator.animatedValue as Int)
            // The support background tint is a restricted API, which is why animateTintColor
            // suppresses RestrictedApi.
            text.supportBackgroundTintList = animatedColorList
        }
    }

    fun animateDrawableColor(
        drawable: Drawable,
        startColor: Int,
        endColor: Int,
        duration: Int
    ) {
        // Nothing cancels an earlier animator on the same drawable, so overlapping calls run side
        // by side, and whichever updates last in a frame sets the color.
        val colorAnimation =
            ValueAnimator.ofObject(
                ArgbEvaluator(),
                startColor,
                endColor
            )
        // The duration is taken as milliseconds.
        colorAnimation.duration = duration.toLong()
        colorAnimation.addUpdateListener(DrawableColorAnimListener(drawable))
        colorAnimation.start()
    }

    @SuppressLint("RestrictedApi")
    fun animateTintColor(text: TextInputEditText?, startColor: Int, endColor: Int, duration: Int) {
        // A null field makes the call do nothing, and no animator is created.
        text?.let {
            val colorAnimation =
                ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    startColor,
                    endColor
                )
            colorAnimation.duration = duration.toLong()
            colorAnimation.addUpdateListener(TintColorAnimListener(text))
            colorAnimation.start()
        }
    }

    fun animateBackgroundColor(view: View?, startColor: Int, endColor: Int, duration: Int) {
        // Like the other animate methods, a null view is skipped. Buttons are recolored through
        // their tint and other views through setBackgroundColor.
        view?.let {
            val colorAnimation =
                ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    startColor,
                    endColor
                )
            colorAnimation.duration = duration.toLong()
            colorAnimation.addUpdateListener(BackgroundColorAnimListener(view))
            colorAnimation.start()
        }
    }

    fun animateTextColor(view: TextView?, startColor: Int, endColor: Int, duration: Int) {
        view?.let {
            val colorAnimation =
                ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    startColor,
                    endColor
                )
            colorAnimation.duration = duration.toLong()
            colorAnimation.addUpdateListener(TextColorAnimListener(view))
            colorAnimation.start()
        }
    }

    /* Chart Helper Methods */

    fun configureWeekXAxis(weekChart: CombinedChart) {
        // Day-name labels depend on x values 0 to 6 being the days of the week, as
        // XAxisDayFormatter expects.
        weekChart.xAxis.let {
            it.setDrawLabels(true)
            weekChart.xAxis.setTextSize(8f)
            it.setValueFormatter(XAxisDayFormatter())
        }
    }

    /**
     * Helper method to style a combined chart. This is a convenience method to avoid constantly
     * reassigning values, while also providing the correct themed colors.
     *
     * @param combinedChart the chart to style.
     * @param ctx the context to grab assets, colors from.
     */
    fun styleCombinedChart(combinedChart: CombinedChart, ctx: Context) {
        /* style the chart at large */
        combinedChart.drawOrder = arrayOf(
            CombinedChart.DrawOrder.LINE,
            CombinedChart.DrawOrder.BAR
        )
        // The extra bottom offset leaves room for x labels, which sit 12 below the axis because of
        // the y offset set further down.
        combinedChart.setExtraBottomOffset(12f)
        combinedChart.getLegend().setEnabled(false)
        combinedChart.setPadding(0, 0, 0, 0)
        combinedChart.setDrawGridBackground(false)
        combinedChart.setDescription("")
        combinedChart.setDrawBorders(false)
        combinedChart.setNoDataText(
            ctx.getString(R.string.placeholder_start)
        )
        combinedChart.setNoDataTextColor(
            ThemeHelper.resolveThemeColor(
                ctx,
                R.attr.text3
            )
        )
        // Bars are drawn after lines because of the draw order above, so bars cover lines where
        // they overlap.
        combinedChart.setHighlightFullBarEnabled(true)

        /* style the left axis */
        combinedChart.getAxisLeft().setEnabled(true)
        combinedChart.getAxisLeft().setDrawGridLines(true)
        combinedChart.getAxisLeft().setDrawAxisLine(false)
        combinedChart.getAxisLeft().setDrawLabels(true)
        combinedChart.getAxisLeft().setGridLineWidth(.7f)
        combinedChart.getAxisLeft().setZeroLineWidth(
            .7f
        )
        // With a minimum of 0 fixed below, the five labels run from zero up to the data's top.
        combinedChart.getAxisLeft().setLabelCount(5)
        combinedChart.getAxisLeft().setXOffset(8f)
        combinedChart.getAxisLeft().setAxisMinValue(0f)
        combinedChart.getAxisLeft().setTextSize(8f)
        combinedChart.getAxisLeft().setGridColor(
            ThemeHelper.resolveThemeColor(
                ctx,
                R.attr.background4
            )
        )
        combinedChart.getAxisLeft().setTextColor(
            ThemeHelper.resolveThemeColor(
                ctx,
                R.attr.text4
            )
        )

        /* style the right axis */
        combinedChart.getAxisRight().setDrawAxisLine(false)
        combinedChart.getAxisRight().setDrawGridLines(false)
        combinedChart.getAxisRight().setDrawLabels(false)

        /* style the x axis */
        combinedChart.getXAxis().setDrawAxisLine(false)
        combinedChart.getXAxis().setDrawGridLines(false)
        combinedChart.getXAxis().setDrawLabels(true)
        combinedChart.getXAxis().setYOffset(12f)
        combinedChart.getXAxis().setCenterAxisLabels(false)
        combinedChart.getXAxis().setGridLineWidth(2f)
        combinedChart.getXAxis().setAxisLineWidth(2f)
        // The x axis starts at 0.5, half a unit before the first whole x value.
        combinedChart.getXAxis().setAxisMinValue(0.5f)
        combinedChart.getXAxis().setPosition(
            XAxis.XAxisPosition.BOTTOM
        )
        combinedChart.getXAxis().setTextColor(
            ThemeHelper.resolveThemeColor(
                ctx,
                R.attr.text4
            )
        )
        combinedChart.getXAxis().setTextSize(8f)

        /* make the chart static */
        combinedChart.setDrawValueAboveBar(true)
        combinedChart.setDrawMarkerViews(false)
        combinedChart.setHighlightPerTapEnabled(false)
        // Touch is disabled along with drag, scale and pinch, so the chart stays a static picture.
        combinedChart.setTouchEnabled(false)
        combinedChart.setDragEnabled(false)
        combinedChart.setDrawValueAboveBar(false)
        combinedChart.setScaleEnabled(false)
        combinedChart.setPinchZoom(false)

        /* disable legend */
        combinedChart.getLegend().setEnabled(false)
    }

    /**
     * Helper method to add common custom formatting to the y axis of a given combined chart.
     */
    fun configureLeftAxis(chart: CombinedChart, ctx: Context) {
        chart.getAxisLeft().let {
            it.setDrawLabels(true)
            // Labels are produced by YAxisValueFormatter, which reads the unit settings on every
            // call, so a unit change shows on the next redraw.
            it.setValueFormatter(YAxisValueFormatter())
        }
    }

    /* Formatters */

    /**
     * Custom Y axis value formatter to handle formatting values with volume units properly.
     */
    class YAxisValueFormatter: IAxisValueFormatter {
        override fun getDecimalDigits(): Int {
            return 0
        }

        /**
         * There are three cases: milliliters, a value Utils.hasSingleDecimal accepts, and any
         * other value.
         */
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // grab the current unit system, and default unit label
            val unit = UnitHelper.getVolumeSuffix()
            // currentUnit is appended in the milliliter case, and unit in the two other cases.
            val currentUnit = UnitHelper.getVolumeLabel()

            // uses the user's local formatting
            val formatter = DecimalFormat.getInstance(Locale.getDefault())

            // determine the user's desired unit system, and its unit label
            val newUnit = ProfileHelper.INSTANCE.unitSystem
            // Both the unit system and the label come from the profile, and
            // UnitHelper.convertValue uses them to convert the axis value before it is formatted.
            val newUnitLabel = ProfileHelper.INSTANCE.unitLabel

            // when using milliliters, append the volume label to the converted value
            return when {
                // The converted value is formatted with the default locale's grouping and decimal
                // marks before the label is appended.
                UnitHelper.isMilliliter() ->
                    formatter.format(UnitHelper.convertValue(value.toDouble(),
                        newUnit,
                        newUnitLabel)
                    ).toString() + currentUnit
                // toInt drops the fractional part before the suffix is appended. In the else
                // branch the Float's own toString is used, so 1.5 gives "1.5" followed by the
                // suffix.
                Utils.hasSingleDecimal(value) -> value.toInt().toString() + unit
                else -> "$value$unit"
            }
        }
    }

    /**
     * Custom X axis value formatter to handle formatting values as day names.
     * This uses a nifty little calendar trick, shown below.
     * @param value float value, in the range of 0 to 6. index starts at zero
     * @param axis ignored.
     * @return the day of the week string.
     */
    class XAxisDayFormatter : IAxisValueFormatter {
        override fun getDecimalDigits(): Int {
            return 0
        }

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // Setting DAY_OF_WEEK on the current calendar moves it to that weekday, and only the
            // weekday name is read from it.
            val cal = Calendar.getInstance()
            // Calendar numbers days from 1 for Sunday to 7 for Saturday, so 6 maps to 7, which is
            // Saturday. A fractional value such as 1.9 is truncated to 1, which gives Monday.
            cal.set(Calendar.DAY_OF_WEEK, value.toInt() + 1)   // 0 maps to Sunday
            // EEE gives the short weekday name for the default locale, such as Mon in English.
            return DateFormat.format("EEE", cal).toString()    // abbreviated day name
        }
    }
}
