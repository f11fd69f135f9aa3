/*
 * Edits one drink in one of three modes picked from the launching intent: adding a new template
 * drink, changing a stored template, or changing a drink already logged under a day's goal.
 * onCreate chooses the mode and loads the drink. populateViews then fills the form and themes the
 * screen from the drink's color, and setupListeners makes each field write its edits into
 * currentDrink. Nothing is handed to AppHelper until the finish or delete menu item, which acts
 * according to the mode and then closes the activity. The mode, the indexes and the drink pass
 * through the saved-state bundle so a recreated activity keeps them.
 */
package com.mk.water.edit_drink

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.mk.water.R
import com.mk.water.ResourceIds
import com.mk.water.bases.BaseActivity
import com.mk.water.components.ColorSelector
import com.mk.water.components.IconSelector
import com.mk.water.logic.AppHelper
import com.mk.water.goal.HistoryHelper
import com.mk.water.goal.ProfileHelper
import com.mk.water.goal.UnitHelper
import com.mk.water.models.DrinkModel
import com.mk.water.models.GoalModel
import com.mk.water.util.AppConstants
import com.mk.water.util.DateUtils
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

/** Support 25's AppCompatActivity.findViewById is not generic: the typed lookup the code calls. */
@Suppress("UNCHECKED_CAST")
private fun <T : View> AppCompatActivity.findViewById(id: Int): T = findViewById(id) as T

/**
 * Activity behind the drink editor; all state lives in the fields below and is shared by the
 * lifecycle callbacks, the menu handler and the field listeners.
 */
class EditDrink : BaseActivity() {
    private val logTag = "EditDrink"

    /**
     * Colors currently shown on the toolbar and the system bars. setColor uses them as the start
     * of its animations and then overwrites them, so each new color animates from the last one
     * picked.
     */
    private var toolbarColor: Int = 0
    private var statusBarColor: Int = 0
    /**
     * -1 means no index was passed; the delete branch skips templates whose index is still -1.
     */
    private var templateDrinkIndex: Int = 0
    /**
     * Index into HistoryHelper.goals, used only in day-drink mode; -1 until onCreate reads it.
     */
    private var goalIndex: Int = -1
    /**
     * At most one of these three flags is set, by the else-if chain in onCreate. If the intent
     * carries none of the three extras, all stay false and both menu items only close the screen.
     */
    private var addNewTemplateDrink = false
    private var editTemplateDrink = false
    private var editDayDrink = false

    /**
     * Key of the drink inside goal.drinks; together with goal it is set only in day-drink mode.
     */
    private var drinkKey: String? = null
    private var goal: GoalModel? = null
    /**
     * Assigned in onCreate before populateViews or any listener touches it, so the lateinit is
     * always initialized by the time it is read.
     */
    private lateinit var currentDrink: DrinkModel

    /**
     * Read once when the activity object is built. A unit change made while the screen is open
     * does not reach the conversions below.
     */
    private val unit = ProfileHelper.INSTANCE.unitSystem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.edit_drink)
        Log.d(logTag, "EditDrink: ")

        // Default drink for the case where the intent matches no mode, so the form still has
        // something to show.
        currentDrink = DrinkModel().getDefault(this)

        // An absent extra reads as false, so the first flag set to true decides the mode, checked
        // in this order.
        if (intent.getBooleanExtra(addNewDrinkKey, false)) {
            currentDrink = DrinkModel().getDefault(this)
            addNewTemplateDrink = true
        } else if (intent.getBooleanExtra(templateDrinkKey, false)) {
            // The caller must put a DrinkModel under drinkExtraKey; a null extra fails this
            // non-null cast.
            currentDrink = intent.getSerializableExtra(drinkExtraKey) as DrinkModel
            templateDrinkIndex = intent.getIntExtra(drinkIndexKey, -1)

            // Templates are edited without a time, so the time row is hidden.
            val timeView = findViewById<LinearLayout>(ResourceIds.ViewIds.timeView)
            timeView?.visibility = View.GONE
            editTemplateDrink = true
        } else if (intent.getBooleanExtra(dayDrinkKey, false)) {
            goalIndex = intent.getIntExtra(goalIndexKey, -1)
            // Precondition: goals is loaded and goalIndex is a valid position. The default -1
            // would fail the list lookup.
            goal = HistoryHelper.INSTANCE.goals!![goalIndex]
            drinkKey = intent.getStringExtra(drinkKeyExtraKey)
            // The drink is taken from the goal's map by key, so drinkKey must exist there; a
            // missing key fails the !! here.
            currentDrink = goal!!.drinks?.get(drinkKey!!)!!
            editDayDrink = true
        }
        populateViews()
        setupListeners()
        showInterstitialAd()
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.menu_edit_drink, menu)
        // Tints the delete icon white so it shows on the colored toolbar. The layout must define
        // an item with id delete and an icon.
        menu.findItem(R.id.delete).icon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.delete -> {
                // Deleting a drink that was never stored needs no storage call; the screen just
                // closes below.
                if (!addNewTemplateDrink) {
                    if (editTemplateDrink) {
                        if (templateDrinkIndex != -1 && currentDrink.key != null) {
                            // For a template, delete hands null in place of the drink under its
                            // stored key.
                            AppHelper.INSTANCE.saveStorageDrink(null, currentDrink.key!!)
                        }
                    } else if (editDayDrink) {
                        if (drinkKey != null && drinkKey!!.isNotEmpty() && goal != null &&
                            goal!!.key != null) {
                            // For a day drink, delete hands null for this drink key under the
                            // goal's key, with an empty completion callback.
                            AppHelper.INSTANCE.updateDrink(null, goal!!.key!!, drinkKey!!) {}
                        }
                    }
                }
            }
            // Finish writes currentDrink back by mode: a new template is added, an existing
            // template is saved under its key, and a day drink is written both to HistoryHelper's
            // in-memory goal and through AppHelper.updateDrink.
            R.id.finish -> {
                if (addNewTemplateDrink) {
                    AppHelper.INSTANCE.addStorageDrink(currentDrink)
                } else if (editTemplateDrink) {
                    if (currentDrink.key != null) {
                        AppHelper.INSTANCE.saveStorageDrink(currentDrink, currentDrink.key!!)
                    }
                } else if (editDayDrink) {
                    if (drinkKey != null && drinkKey!!.isNotEmpty() && goal != null && goal!!.key != null) {
                        // Looks the goal up again in the shared list instead of changing the
                        // cached goal, so the copy other screens read from HistoryHelper gets the
                        // new values. If the goal is no longer in the list, only the AppHelper
                        // call runs.
                        val index = HistoryHelper.INSTANCE.goals?.indexOf(goal!!)
                        if (index != null && index >= 0) {
                            HistoryHelper.INSTANCE.goals?.get(index)?.drinks?.get(drinkKey!!)
                                ?.setDataFrom(currentDrink)
                        }
                        AppHelper.INSTANCE.updateDrink(currentDrink, goal!!.key!!, drinkKey!!) {}
                    }
                }
            }
        }

        // Every selected item ends here, including the home/up arrow enabled in populateViews.
        // Leaving by the arrow therefore closes the screen without saving, and the handler always
        // reports the item as handled.
        this.finish()
        return true
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getBoolean("typeAddNewTemplateDrink", addNewTemplateDrink)
        savedInstanceState.getBoolean("typeEditTemplateDrink", editTemplateDrink)
        savedInstanceState.getBoolean("typeEditDayDrink", editDayDrink)
        // The branches use the mode flags as onCreate set them from the launching intent. They
        // re-read the index and key saved for that mode and hide the time row again for templates.
        if (!addNewTemplateDrink && editTemplateDrink) {
            templateDrinkIndex = savedInstanceState.getInt(drinkIndexKey)
            findViewById<LinearLayout>(ResourceIds.ViewIds.timeView).visibility = View.GONE
        } else if (!addNewTemplateDrink && editDayDrink) {
            goalIndex = savedInstanceState.getInt(goalIndexKey)
            goal = HistoryHelper.INSTANCE.goals!![goalIndex]
            drinkKey = savedInstanceState.getString(drinkKeyExtraKey)
        }

        // Replaces the drink onCreate loaded with the copy saved before recreation, so values
        // already typed into the model are kept.
        currentDrink = savedInstanceState.getSerializable(drinkExtraKey) as DrinkModel
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        savedInstanceState.putBoolean("typeAddNewTemplateDrink", addNewTemplateDrink)
        savedInstanceState.putBoolean("typeEditTemplateDrink", editTemplateDrink)
        savedInstanceState.putBoolean("typeEditDayDrink", editDayDrink)
        // Only the keys the current mode needs are stored, mirroring the branches in
        // onRestoreInstanceState.
        if (!addNewTemplateDrink && editTemplateDrink) {
            savedInstanceState.putInt(drinkIndexKey, templateDrinkIndex)
        } else if (!addNewTemplateDrink && editDayDrink) {
            savedInstanceState.putInt(goalIndexKey, goalIndex)
            savedInstanceState.putString(drinkKeyExtraKey, drinkKey)
        }

        // The drink is stored whole as a Serializable, which requires DrinkModel to implement
        // Serializable.
        savedInstanceState.putSerializable(drinkExtraKey, currentDrink)
    }

    private fun setIcon(view: View) {
        // The clicked view's tag must hold the drawable resource id as an Int; any other tag fails
        // the cast.
        val iconResId = view.tag as Int
        val drawable = getDrawable(iconResId)
        // mutate() gives this drawable its own state, so the white filter does not tint other
        // views that share the same resource.
        drawable?.mutate()
        drawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        findViewById<ImageView>(ResourceIds.ViewIds.drinkImage).setImageDrawable(drawable)
        // Stores the resource name rather than the numeric id. populateViews and setupListeners
        // turn the name back into a drawable or id through Utils.
        currentDrink.icon = Utils.getResourceName(iconResId, this)
    }

    private fun setColor(view: View) {
        val color = view.tag as Int
        // The darker shade goes to the status and navigation bars, and the picked color goes to
        // the toolbar, labels and fields.
        val color1 = ThemeHelper.darkenColor(color)
        currentDrink.color = color
        val duration = 2000
        ThemeHelper.animateBackgroundColor(
            findViewById<Toolbar>(ResourceIds.ViewIds.toolbar), toolbarColor, color, duration
        )
        ThemeHelper.animateBackgroundColor(
            window.findViewById<View>(android.R.id.statusBarBackground), statusBarColor, color1, duration
        )
        // The navigation bar also starts from statusBarColor, because populateViews gives both
        // bars that same color.
        ThemeHelper.animateBackgroundColor(
            window.findViewById<View>(android.R.id.navigationBarBackground), statusBarColor, color1, duration
        )
        applyLabelColors(toolbarColor, color, duration)
        findViewById<IconSelector>(ResourceIds.ViewIds.iconSelector).setSelectedColor(color)
        ThemeHelper.animateTintColor(
            findViewById<TextInputEditText>(ResourceIds.ViewIds.timeValue), toolbarColor, color, duration
        )
        ThemeHelper.animateTintColor(
            findViewById<TextInputEditText>(ResourceIds.ViewIds.drinkTitleValue), toolbarColor, color, duration
        )
        ThemeHelper.animateTintColor(
            findViewById<TextInputEditText>(ResourceIds.ViewIds.quantityValue), toolbarColor, color, duration
        )
        ThemeHelper.animateTintColor(
            findViewById<TextInputEditText>(ResourceIds.ViewIds.hydrationFactorValue), toolbarColor, color, duration
        )
        // Updated only after all animations have started, since each one above needs the previous
        // colors as its start value.
        toolbarColor = color
        statusBarColor = color1
    }

    /**
     * Animates the text color of the seven form labels from color1 to color2. populateViews calls
     * it with 0 and a duration of 0 to set the starting colors, and setColor calls it with the old
     * and new drink colors over 2000 ms.
     */
    private fun applyLabelColors(color1: Int, color2: Int, duration: Int) {
        val labelIds = listOf(
            ResourceIds.ViewIds.drinkTitleLabel,
            ResourceIds.ViewIds.capacityLabel,
            ResourceIds.ViewIds.timeLabel,
            ResourceIds.ViewIds.hydrationFactorLabel,
            ResourceIds.ViewIds.temperatureLabel,
            ResourceIds.ViewIds.iconLabel,
            ResourceIds.ViewIds.colorLabel,
        )
        for (id in labelIds) {
            ThemeHelper.animateTextColor(
                findViewById<TextView>(id), color1, color2, duration
            )
        }
    }

    private fun populateViews() {
        val currentDrinkColor: Int
        // A color of 0 counts as no color, so the drink falls back to the theme's primary colors.
        // Because 0 is also fully transparent black, a drink stored with that value gets the theme
        // colors too.
        if (currentDrink.color != 0) {
            currentDrinkColor = currentDrink.color
            toolbarColor = currentDrink.color
            statusBarColor = ThemeHelper.darkenColor(toolbarColor)

            findViewById<IconSelector>(ResourceIds.ViewIds.iconSelector)?.setColor(currentDrink.color)
            ThemeHelper.animateTintColor(
                findViewById<TextInputEditText>(ResourceIds.ViewIds.timeValue), 0, currentDrinkColor, 0
            )
            ThemeHelper.animateTintColor(
                findViewById<TextInputEditText>(ResourceIds.ViewIds.drinkTitleValue), 0, currentDrinkColor, 0
            )
            ThemeHelper.animateTintColor(
                findViewById<TextInputEditText>(ResourceIds.ViewIds.quantityValue), 0, currentDrinkColor, 0
            )
            ThemeHelper.animateTintColor(
                findViewById<TextInputEditText>(ResourceIds.ViewIds.hydrationFactorValue), 0, currentDrinkColor, 0
            )
        } else {
            toolbarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        findViewById<Toolbar>(ResourceIds.ViewIds.toolbar)?.setBackgroundColor(toolbarColor)
        // Both system bars get the darker color; setColor depends on this when it animates them.
        window.statusBarColor = statusBarColor
        window.navigationBarColor = statusBarColor

        setSupportActionBar(findViewById<Toolbar>(ResourceIds.ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        applyLabelColors(0, toolbarColor, 0)

        // A logged drink keeps its title, icon and color from its template, so only quantity,
        // time, temperature and hydration factor stay editable.
        if (editDayDrink) {
            findViewById<TextView>(ResourceIds.ViewIds.drinkTitleLabel).visibility = View.GONE
            findViewById<TextInputEditText>(ResourceIds.ViewIds.drinkTitleValue).visibility = View.GONE
            findViewById<TextView>(ResourceIds.ViewIds.iconLabel).visibility = View.GONE
            findViewById<IconSelector>(ResourceIds.ViewIds.iconSelector).visibility = View.GONE
            findViewById<TextView>(ResourceIds.ViewIds.colorLabel).visibility = View.GONE
            findViewById<ColorSelector>(ResourceIds.ViewIds.colorSelector).visibility = View.GONE
        }

        val iconName = currentDrink.icon
        // Both a null and an empty icon name leave the image from the layout in place.
        if (iconName?.isNotEmpty() == true) {
            val drinkImage = findViewById<ImageView>(ResourceIds.ViewIds.drinkImage)
            drinkImage?.setImageDrawable(Utils.getDrawableByName(iconName, this).mutate())
        }

        val title = currentDrink.title
        if (title?.isNotEmpty() == true) {
            findViewById<TextView>(ResourceIds.ViewIds.drinkTitle)?.text = title
            findViewById<TextInputEditText>(ResourceIds.ViewIds.drinkTitleValue)?.setText(title)
        }

        val capacity = currentDrink.capacity
        // Capacity is converted from the unit named by capacityKey into the profile's unit for
        // display. A capacity of 0 or a missing capacityKey leaves the quantity field empty.
        if (capacity != 0) {
            val capacityKey = currentDrink.capacityKey
            if (capacityKey != null) {
                findViewById<TextInputEditText>(ResourceIds.ViewIds.quantityValue)?.setText(
                    Utils.getNumberFormat(1).format(
                        UnitHelper.convertValue(capacity.toDouble(), capacityKey,
                            unit)))
            }
        }
        val drinkTemperature = currentDrink.temperature
        // A null temperature selects position 1, the normal entry in the listener's mapping. An
        // empty string leaves the spinner on the layout's default. Any other value goes through
        // UnitHelper.getKeyIndex.
        if (drinkTemperature != null) {
            if (drinkTemperature.isNotEmpty()) {
                findViewById<Spinner>(
                    ResourceIds.ViewIds.temperatureValue)?.setSelection(
                    UnitHelper.getKeyIndex(drinkTemperature))
            }
        } else {
            findViewById<Spinner>(
                ResourceIds.ViewIds.temperatureValue)?.setSelection(1)
        }
        // The factor is shown as its plain integer text, the same form the factor listener parses
        // back with Integer.valueOf.
        findViewById<TextInputEditText>(ResourceIds.ViewIds.hydrationFactorValue)?.setText(
            currentDrink.factor.toString())

        // A template has no date of its own (its time row is hidden): now stands in.
        val drinkDate = DateUtils.parseDateTime(currentDrink.date ?: DateUtils.nowDateTimeKey())
        findViewById<TextInputEditText>(
            ResourceIds.ViewIds.timeValue)?.setText(
            DateUtils.formatTime(drinkDate.get(Calendar.HOUR_OF_DAY), drinkDate.get(Calendar.MINUTE)))

        // Appends the volume suffix to the label's existing text. Running populateViews twice on
        // the same views would append it twice, so it runs once per inflated layout.
        findViewById<TextView>(ResourceIds.ViewIds.capacityLabel)?.text =
            findViewById<TextView>(ResourceIds.ViewIds.capacityLabel)?.text.toString()+" ("+
                    UnitHelper.getVolumeSuffix()+")"

        findViewById<TextView>(ResourceIds.ViewIds.hydrationFactorLabel)?.text =
            findViewById<TextView>(ResourceIds.ViewIds.hydrationFactorLabel)?.text.toString()+" (%)"
    }

    private fun setupListeners() {
        // Title edits go into the model and straight into the header title, so the header follows
        // each keystroke.
        val drinkTitleValue = findViewById<TextInputEditText>(ResourceIds.ViewIds.drinkTitleValue)
        drinkTitleValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                currentDrink.title = text.toString()
                findViewById<TextView>(ResourceIds.ViewIds.drinkTitle).text = currentDrink.title
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        val quantityValue = findViewById<TextInputEditText>(ResourceIds.ViewIds.quantityValue)
        quantityValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Text that is no number yet (empty, a lone decimal point) keeps the previous
                // capacity, so clearing the field does not reset it.
                if (text.toString().toDoubleOrNull() != null) {
                    // In fl oz mode the typed value is converted to ml and truncated by toInt(),
                    // so 236.6 becomes 236. In other units a decimal is truncated too: 250.5 is
                    // 250.
                    if (unit == AppConstants.getVolumeUnitFlOz()) {
                        currentDrink.capacity = UnitHelper.convertValue(
                            text.toString().toDouble(), unit, AppConstants.getVolumeUnitMl())
                            .toInt()
                    } else {
                        currentDrink.capacity = text.toString().toDouble().toInt()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        val hydrationFactorValue = findViewById<TextInputEditText>(ResourceIds.ViewIds.hydrationFactorValue)
        hydrationFactorValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text keeps the previous factor, so clearing the field does not reset it to
                // zero.
                if (text.toString().isNotEmpty()) {
                    currentDrink.factor = Integer.valueOf(text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        val spinner = findViewById<Spinner>(ResourceIds.ViewIds.temperatureValue)
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?,
                                        position: Int, id: Long) {
                // Spinner positions map to cold, normal and warm, and any other position counts as
                // normal. This order must match the entries in the spinner and the indexes
                // returned by UnitHelper.getKeyIndex.
                when (position) {
                    0 -> currentDrink.temperature = AppConstants.getDrinkColdIcon()
                    1 -> currentDrink.temperature = AppConstants.getDrinkNormalIcon()
                    2 -> currentDrink.temperature = AppConstants.getDrinkWarmIcon()
                    else -> currentDrink.temperature = AppConstants.getDrinkNormalIcon()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
        val iconName = currentDrink.icon
        if (iconName != null) {
            val iconSelector = findViewById<IconSelector>(ResourceIds.ViewIds.iconSelector)
            // The icon selector is set up only when the drink has an icon name; it gets the icon's
            // id and calls setIcon with the view that was clicked.
            iconSelector?.populate(Utils.getDrawableId(iconName, this)) {
                setIcon(it)
            }
        }
        val colorSelector = findViewById<ColorSelector>(ResourceIds.ViewIds.colorSelector)
        // The color selector gets a callback that calls setColor with the view that was clicked.
        colorSelector?.populate {
            setColor(it)
        }
        // The time field opens the picker on click instead of taking typed text.
        findViewById<TextInputEditText>(ResourceIds.ViewIds.timeValue).setOnClickListener {
            showTimePicker()
        }
    }

    private fun showInterstitialAd() {
        Utils.showInterstitialAd(this)
    }

    fun showTimePicker() {
        // The picker opens on the drink's stored hour and minute; the final true argument selects
        // 24-hour mode.
        val drinkDate = DateUtils.parseDateTime(currentDrink.date)
        val timePickerDialog: TimePickerDialog = TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener {
            view, hourOfDay, minute, second ->
            // Keeps the drink's own day; only the time of day changes.
            val calendar = DateUtils.parseDateTime(currentDrink.date)
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)  //set hours  to calendar
            calendar.set(Calendar.MINUTE, minute)  // set minutes to calendar
            calendar.set(Calendar.SECOND, second)
            findViewById<TextInputEditText>(
                ResourceIds.ViewIds.timeValue).setText(
                DateUtils.formatTime(hourOfDay, minute))

            // Writes the changed time back as a date-time key, the same format populateViews
            // parses when the screen is built.
            currentDrink.date = DateUtils.formatDateTimeKey(calendar)
        },
            drinkDate.get(Calendar.HOUR_OF_DAY), drinkDate.get(Calendar.MINUTE), true
        )
        // Colors the picker with the drink's color, which is 0 when the drink has none.
        timePickerDialog.setAccentColor(currentDrink.color)
        timePickerDialog.show(fragmentManager, "time")

    }

    /**
     * Keys shared by callers building the intent and by the saved-state bundle. drinkExtraKey,
     * drinkIndexKey, goalIndexKey and drinkKeyExtraKey serve both roles, so renaming one changes
     * both.
     */
    companion object {
        val goalIndexKey = "goal_index"
        val drinkIndexKey = "drink_index"
        val drinkExtraKey = "drink"
        val drinkKeyExtraKey = "drink_key"
        val addNewDrinkKey = "add_new_drink"
        val templateDrinkKey = "arg_edit_template_drink"
        val dayDrinkKey = "arg_edit_day_drink"
    }

}
