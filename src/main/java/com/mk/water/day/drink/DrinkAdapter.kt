/*
 * Lists the drinks of one day's goal in a RecyclerView and lets each row be opened for editing,
 * duplicated or deleted. The adapter keeps its own mutable copy of the drinks, filled in init and
 * replaced by updateDrinks, and binds each row from it: icon, tint, title, amount in the user's
 * unit system and time of day. isToday is derived from the goal's date key and decides both the
 * index sent to EditDrink and the time given to a duplicate. Changes go out through EditDrink,
 * GoalHelper.addDrink and AppHelper.updateDrink, and delete also removes the row and the cached
 * drink in HistoryHelper at once.
 */
package com.mk.water.day.drink

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.mk.water.R
import com.mk.water.logic.AppHelper
import com.mk.water.goal.GoalHelper
import com.mk.water.goal.HistoryHelper
import com.mk.water.goal.ProfileHelper
import com.mk.water.goal.UnitHelper
import com.mk.water.edit_drink.EditDrink
import com.mk.water.models.DrinkModel
import com.mk.water.models.GoalModel
import com.mk.water.util.DateUtils
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import kotlinx.android.synthetic.main.drink_item.view.*
import java.io.Serializable
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * goal may be null. Then isToday is false, a click opens nothing, duplicate skips addDrink, and
 * delete drops the row locally but skips the database call.
 */
class DrinkAdapter(private val act: Activity, private var goal: GoalModel?, drinks: List<DrinkModel>?) : RecyclerView.Adapter<DrinkAdapter.DrinkViewHolder>() {
    private val TAG = "DrinkAdapter"

    /**
     * The constructor's list is copied in, so clearing this list in updateDrinks or removing a row
     * on delete does not change the caller's list.
     */
    private var drinks: MutableList<DrinkModel>? = ArrayList()
    private var isToday = false

    init {
        if (drinks != null) {
            this.drinks?.addAll(drinks)
        }
        // True only when the goal's date key equals DateUtils.todayDateKey(). A goal with no date
        // counts as not today.
        isToday = goal?.date != null && goal!!.date == DateUtils.todayDateKey()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DrinkViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.drink_item, viewGroup, false)
        return DrinkViewHolder(view)
    }

    override fun getItemCount(): Int {
        return drinks?.size as Int
    }

    /**
     * Builds each row from drinks[i]. If the model is null, the row keeps whatever it showed when
     * it was last bound.
     */
    override fun onBindViewHolder(holder: DrinkViewHolder, i: Int) {
        val model = drinks?.get(i)

        if (model != null) {

            val method = ProfileHelper.INSTANCE.unitSystem
            val suffix = UnitHelper.getVolumeSuffix()
            // Locale-aware, with at most one fraction digit, so a converted 236.588 prints as
            // 236.6 in an English locale.
            val format = NumberFormat.getInstance(Locale.getDefault())
            format.maximumFractionDigits = 1

            val date = DateUtils.parseDateTime(model.date)

            var icon = model.icon
            // A null or empty icon name falls back to the ic_drink_cup drawable.
            if (icon != null && !icon.isEmpty()) {
                // mutate() gives this row its own drawable state, so the color filter set below
                // does not tint other views that share the same resource.
                holder.drinkIcon.setImageDrawable(Utils.getDrawableByName(icon, act).mutate())
            } else {
                holder.drinkIcon.setImageDrawable(act.getDrawable(R.drawable.ic_drink_cup)!!.mutate())
            }

            // A color of 0 means the drink has none, so the icon falls back to colorPrimary and
            // the amount to the layout's colorPrimaryDarker.
            if (model.color != 0) {
                holder.drinkIcon.drawable.setColorFilter(model.color, PorterDuff.Mode.SRC_ATOP)
                holder.previewInfo.setTextColor(model.color)
            } else {
                val color = ContextCompat.getColor(act, R.color.colorPrimary)
                holder.drinkIcon.drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                holder.previewInfo.setTextColor(ContextCompat.getColor(act, R.color.colorPrimaryDarker))
            }

            holder.drinkName.text = model.title

            val capacity = model.capacity
            val cunitName = model.capacityKey
            if (cunitName != null) {
                // capacity is stored in the unit named by capacityKey and is converted to the
                // profile's unit system before the suffix is added.
                val convertedValue = UnitHelper.convertValue(capacity.toDouble(), cunitName, method)
                val formattedValue = format.format(convertedValue) + suffix
                holder.previewInfo.text = formattedValue
            }


            // This sets the same text again. When capacityKey is null the let yields null, and the
            // amount is shown empty.
            holder.previewInfo.text = model.capacityKey?.let {
                val converted = UnitHelper.convertValue(model.capacity.toDouble(), it, method)
                "${format.format(converted)}$suffix"
            }

            // Seconds are zero-padded to two digits, so 7 becomes "07".
            var seconds = date.get(Calendar.SECOND).toString()
            if (date.get(Calendar.SECOND) < 10)
                seconds = "0$seconds"

            // The leading space separates the seconds from the minutes. Both spans cover the whole
            // string, so the seconds show smaller and in the theme's text3 color.
            val s = SpannableString(" $seconds")
            s.setSpan(ForegroundColorSpan(ThemeHelper.resolveThemeColor(act, R.attr.text3)), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            s.setSpan(RelativeSizeSpan(0.6f), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val sb = SpannableStringBuilder()
            // Hours are not padded but minutes are, so 9:05 with 7 seconds renders as "9:05 07",
            // with the last part small.
            sb.append("${date.get(Calendar.HOUR_OF_DAY)}:${if (date.get(Calendar.MINUTE)<10) "0" + date.get(Calendar.MINUTE).toString() else date.get(Calendar.MINUTE)}")
            sb.append(s)

            holder.drinkTime.setText(sb, TextView.BufferType.SPANNABLE)

        }

    }

    /**
     * Replaces goal and recomputes isToday the same way init does, then swaps in the new drinks
     * and redraws every row. The caller's list is copied, not kept.
     */
    fun updateDrinks(updatedDrinks: List<DrinkModel>, goalModel: GoalModel?) {
        goal = goalModel
        isToday = goalModel != null && goalModel.date != null && goalModel.date == DateUtils.todayDateKey()
        if (drinks != null) {
            drinks?.clear()
            drinks?.addAll(updatedDrinks)
        } else {
            drinks = updatedDrinks.toMutableList()
        }
        notifyDataSetChanged()
    }

    /**
     * An inner class, so the listeners read the adapter's current goal, drinks and isToday when
     * tapped, not when bound.
     */
    inner class DrinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val drinkIcon: ImageView = itemView.drinkIcon
        val drinkName: TextView = itemView.drinkName
        val previewInfo: TextView = itemView.previewInfo
        val drinkTime: TextView = itemView.drinkTime
        val drinkLayout: ConstraintLayout = itemView.drink

        init {
            // Finds the tapped drink by value. Every key of goal.drinks whose DrinkModel equals
            // the row's model is collected first, and each one gets its own EditDrink launch, so
            // two equal entries open two screens.
            drinkLayout.setOnClickListener { v ->
                val position = adapterPosition
                // goalIndex is the goal's index in HistoryHelper.goals: -1 if it is absent, null
                // if the list is null. For today it is forced to 0.
                var goalIndex = HistoryHelper.INSTANCE.goals?.indexOf(goal)
                if (isToday)
                    goalIndex = 0

                goal?.drinks?.let {
                    val list = ArrayList<String>()
                    for (key in it.keys) {
                        if (it[key] == drinks?.get(position)) {
                            list.add(key)
                        }
                    }
                    for (key in list) {
                        act.startActivity(
                            Intent(
                                act,
                                EditDrink::class.java
                            )
                                .putExtra(EditDrink.dayDrinkKey, true)
                                .putExtra(EditDrink.goalIndexKey, goalIndex as Serializable?)
                                .putExtra(EditDrink.drinkKeyExtraKey, key)
                        )
                    }
                }
            }

            drinkLayout.setOnLongClickListener { v ->
                val position = adapterPosition
                val popupMenu = PopupMenu(act, drinkLayout)
                popupMenu.inflate(R.menu.menu_fast_actions)
                // PopupMenu.setGravity exists only from API 23, so older devices keep the default
                // placement.
                if (Build.VERSION.SDK_INT >= 23) {
                    popupMenu.gravity = Gravity.CENTER
                }
                popupMenu.setOnMenuItemClickListener { item ->
                    var drinkRemoveKey: String? = null
                    when (item.itemId) {
                        R.id.duplicate -> {
                            // The copy, not the shown row, gets the new date. Its capacity is
                            // already scaled, so the add path takes it at 100 %.
                            val drink = drinks?.get(adapterPosition)?.let { DrinkModel().apply { setDataFrom(it); factor = 100 } }
                            if (isToday) { // set time
                                drink?.date = DateUtils.nowDateTimeKey()
                            } else {
                                // For a past day, the copy stays on the original's date but takes
                                // the current time of day. A drink logged at 08:15:00 and
                                // duplicated at 14:30:12 gets 14:30:12 on that same day.
                                val now = Calendar.getInstance()
                                val drinkDate = drink?.date
                                if (drink != null && drinkDate != null) {
                                    val date = DateUtils.parseDateTime(drinkDate)
                                    date.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY))
                                    date.set(Calendar.MINUTE, now.get(Calendar.MINUTE))
                                    date.set(Calendar.SECOND, now.get(Calendar.SECOND))
                                    drink.date = DateUtils.formatDateTimeKey(date)
                                }
                            }
                            if (drink != null && goal != null) {
                                goal?.key?.let { goalKey ->
                                    val type = if (GoalHelper.INSTANCE.isGoalForToday(goal)) {
                                        GoalHelper.DayType.TODAY
                                    } else {
                                        GoalHelper.DayType.DAY
                                    }
                                    GoalHelper.INSTANCE.addDrink(type, goalKey, drink, drink.date)
                                }
                            }
                        }
                        // This uses the position captured when the long press began. The drink is
                        // removed from this list, from the matching cached goal in HistoryHelper.goals,
                        // and from the database (a null value deletes it).
                        R.id.delete -> {
                            drinkRemoveKey = drinks?.get(position)?.key
                            // Removing the item before notifyItemRemoved keeps getItemCount in
                            // step with the change the RecyclerView is told about.
                            drinks?.removeAt(position)
                            notifyItemRemoved(position)
                            HistoryHelper.INSTANCE.goals?.let {
                                // indexOf relies on equality with the adapter's goal. If no cached
                                // goal matches, only the local list and the database are changed.
                                val goalPosition = it.indexOf(goal)
                                if (goalPosition != -1) {
                                    HistoryHelper.INSTANCE.goals?.get(goalPosition)?.drinks?.remove(
                                        drinkRemoveKey
                                    )
                                }
                            }
                            goal?.key?.let { goalKey ->
                                if (drinkRemoveKey != null)
                                    AppHelper.INSTANCE.updateDrink(null, goalKey, drinkRemoveKey) {}
                            }
                        }
                    }
                    // Returning false tells PopupMenu the item click was not handled.
                    false
                }
                popupMenu.show()
                // Returning true consumes the long press, so the click listener does not also fire
                // and open EditDrink.
                true
            }
        }
    }
}
