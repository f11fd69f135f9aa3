package com.mk.water.settings.notifications

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Click listener for interval value text view
 */
class IntervalValueClickListener(private val action: () -> MaterialDialog) : View.OnClickListener {
    /**
     * Runs the action on each click and discards the returned dialog.
     */
    override fun onClick(v: View?) {
        action.invoke()
    }
}
