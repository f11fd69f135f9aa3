package com.mk.water.settings.notifications

import android.view.View

/**
 * Click listener for end time layout
 */
class EndTimeClickListener(private val action: () -> Unit) : View.OnClickListener {
    /**
     * Ignores the clicked view and runs the given action on each click.
     */
    override fun onClick(v: View?) {
        action.invoke()
    }
}
