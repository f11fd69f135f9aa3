package com.mk.water.components

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.mk.water.R
import com.mk.water.util.ThemeHelper

class Chips : FlexboxLayout {

    /** Logger parameters. */
    @Suppress("PrivatePropertyName")
    private val TAG = "Chips"

    /* ids and views of the added chips, kept in the same order */
    private val chipIds = ArrayList<Int>()
    /**
     * Parallel lists: index i of chipIds belongs to the view at index i of chipViews, so the two
     * are only ever appended together.
     */
    private val chipViews = ArrayList<TextView>()

    constructor(context: Context) : super(context) {
        setupFlexbox()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupFlexbox()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setupFlexbox()
    }

    /**
     * Configures wrapping and alignment of this FlexboxLayout programmatically.
     */
    private fun setupFlexbox() {
        // wrap, with items and lines aligned to the start
        flexWrap = 1
        justifyContent = 0
        alignItems = 0
        alignContent = 0
    }

    /**
     * An index past the end of chipViews is ignored rather than thrown.
     */
    private fun updateChip(chipIndex: Int, text: String, color: Int) {
        if (chipIndex < chipViews.size) {
            chipViews[chipIndex].text = text
            chipViews[chipIndex].background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun bindChip(view: TextView, text: String) {
        view.text = text
        view.background.setColorFilter(
            ThemeHelper.resolveThemeColor(
                context,
                R.attr.background2
            ), PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * Adds a new chip to the chip list, or updates the chip with the same id.
     */
    fun addChip(chipId: Int, text: String) {
        val color = ThemeHelper.resolveThemeColor(
            context,
            R.attr.background2
        )

        if (!chipIds.contains(chipId)) {
            // inflate layout and set text
            val view = LayoutInflater.from(context)
                .inflate(R.layout.component_chip, this, false) as TextView
            // Inflating with this as the parent but without attaching yields
            // FlexboxLayout.LayoutParams, which this cast relies on.
            val params = view.layoutParams as FlexboxLayout.LayoutParams
            params.bottomMargin = 32
            bindChip(view, text)
            addView(view, params)

            // positionally add the new field to id, and view
            chipViews += view
            chipIds += chipId
        } else {
            // Reached only when chipIds holds chipId, so indexOf is never -1 here. The existing
            // chip is reused and no view is added.
            updateChip(chipIds.indexOf(chipId), text, color)
        }
    }
}
