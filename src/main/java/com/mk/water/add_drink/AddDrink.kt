/*
 * Shows a two-column grid of drinks that the user can reorder by dragging, sort through a filter
 * dialog, assign to a custom time, or extend by opening the drink editor. The activity is the view
 * side of AddDrinkPresenter: menu actions, dialog picks and the cancel button call the presenter,
 * and the presenter calls back showDrinks, onTimeSelected or refreshView. A picked time is kept as
 * customTimeValue, shown in a banner under the app bar, and passed to the adapter as its goal key
 * until refreshView clears it. goalKey and timeType come from the launching intent into companion
 * fields, and both are saved and restored with the custom time when the activity is recreated.
 */
package com.mk.water.add_drink

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mk.water.R
import com.mk.water.ResourceIds.ViewIds
import com.mk.water.add_drink.touch.DrinkSwipeCallback
import com.mk.water.goal.GoalHelper
import com.mk.water.edit_drink.EditDrink
import com.mk.water.models.DrinkModel
import com.mk.water.util.DateUtils
import com.mk.water.util.SortKey
import com.mk.water.util.Utils
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

/** Support 25's AppCompatActivity.findViewById is not generic: the typed lookup the code calls. */
@Suppress("UNCHECKED_CAST")
private fun <T : View> AppCompatActivity.findViewById(id: Int): T = findViewById(id) as T

class AddDrink : AppCompatActivity(), AddDrinkContract.View {
    private val logTag = "AddDrink"
    private val presenter = AddDrinkPresenter(this, this)
    private val activity = this@AddDrink
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var callback: ItemTouchHelper.Callback
    private var drinkAdapter: AddDrinkAdapter? = null
    /**
     * Null means no custom time; otherwise it holds the key from DateUtils.formatDateTimeKey,
     * which is also saved under "time".
     */
    private var customTimeValue: String? = null
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu exists, which is why every
     * use goes through ?.
     */
    private var drinkTimeItem: MenuItem? = null

    /**
     * These fields live on the class, so every AddDrink instance reads and writes the same goalKey
     * and timeType.
     */
    companion object {
        var ARG_GOAL_KEY = "goal_key"
            private set
        var goalKey = ""
        var timeTypeKey = "day_type"
            private set
        var timeType = GoalHelper.DayType.TODAY
    }

    /**
     * Each list position maps to a sort key, so position 2 gives NAME; any position outside 0 to 4
     * falls back to ORDER.
     */
    private fun showFilterDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.filter_title)
                .items(R.array.filter_content).itemsCallback { _, _, position, _ ->
                    // Maps the chosen filter entry to the sort order of the drinks
                    presenter.loadDrinks(when (position) {
                        0 -> SortKey.ORDER
                        1 -> SortKey.CAPACITY
                        2 -> SortKey.NAME
                        3 -> SortKey.FACTOR
                        4 -> SortKey.ICON
                        else -> SortKey.ORDER
                    })
                }
                .show()
    }

    /**
     * The picker opens at the current hour and minute in 24-hour mode, and its result goes to the
     * presenter rather than straight to the view.
     */
    private fun showTimePicker() {
        val cal = Calendar.getInstance()
        TimePickerDialog.newInstance(
                { _, hourOfDay, minute, second -> presenter.onTimeSet(hourOfDay, minute, second) },
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                true
        ).show(fragmentManager, "time")
    }

    private fun showInterstitialAd(){
        Utils.showInterstitialAd(this)
    }

    /**
     * The app bar loses its elevation so it sits flush with the custom-time banner, and the time
     * icon turns white to show that a time is active.
     */
    override fun onTimeSelected(specificTime: Calendar) {
        findViewById<AppBarLayout>(ViewIds.appBarLayout).elevation = 0F
        drinkTimeItem?.icon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        findViewById<TextView>(ViewIds.customTimeText).text = DateUtils.formatTime(specificTime.get(Calendar.HOUR_OF_DAY), specificTime.get(Calendar.MINUTE))
        customTimeValue = DateUtils.formatDateTimeKey(specificTime)
        drinkAdapter?.setGoalKey(customTimeValue)

        findViewById<ConstraintLayout>(ViewIds.customTime).visibility = View.VISIBLE
    }

    /**
     * The first call builds the adapter and attaches it to the RecyclerView; later calls only
     * replace the items and the editable flag.
     */
    override fun showDrinks(drinks: List<DrinkModel>, editable: Boolean) {
        if(drinkAdapter != null)
            drinkAdapter?.updateItems(drinks, editable)
        else {
            drinkAdapter = AddDrinkAdapter(presenter, this, drinks, object: AddDrinkAdapter.OnStartDragListener {
                override fun onDrinksChanged() {
                }

                override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                    // itemTouchHelper is assigned in onCreate, so a drag can only start after that
                    // has run.
                    itemTouchHelper.startDrag(viewHolder)
                }
            }, editable)

            findViewById<RecyclerView>(ViewIds.drinksRecycler).adapter = drinkAdapter
        }
    }

    /**
     * Reverses onTimeSelected: 4 dp elevation returns, the icon takes its default tint, the banner
     * hides and the adapter's goal key goes back to null.
     */
    override fun refreshView() {
        findViewById<AppBarLayout>(ViewIds.appBarLayout).elevation = Utils.dpToPx(4).toFloat()

        drinkTimeItem?.icon?.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkDarker), PorterDuff.Mode.SRC_ATOP)
        findViewById<ConstraintLayout>(ViewIds.customTime).visibility = View.GONE
        customTimeValue = null
        drinkAdapter?.setGoalKey(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_drink)

        // The time type is required; Splash sends no goal key when there is no goal yet.
        goalKey = intent.getStringExtra(ARG_GOAL_KEY) ?: ""
        // The cast is non-null, so a launch without this extra throws here.
        timeType = intent.getSerializableExtra(timeTypeKey) as GoalHelper.DayType

        presenter.resetDrinks()

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        findViewById<RecyclerView>(ViewIds.drinksRecycler).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.drinksRecycler).setHasFixedSize(true)
        callback = DrinkSwipeCallback(drinkAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(ViewIds.drinksRecycler))

        if(customTimeValue != null)
            drinkAdapter?.setGoalKey(customTimeValue)

        // Cancelling goes through the presenter, which in turn calls refreshView on this activity.
        findViewById<Button>(ViewIds.cancelCustomTime).setOnClickListener { presenter.refreshView() }

        showInterstitialAd()
    }

    override fun onCreateOptionsMenu(menu : Menu) : Boolean {
        // Clearing first means a repeated call does not add the menu items a second time.
        menu.clear()
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_add_drink, menu)

        drinkTimeItem = menu.findItem(R.id.drinkTime)
        drinkTimeItem?.icon?.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkDarker), PorterDuff.Mode.SRC_ATOP)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Drinks are cleared before super.onDestroy tears the activity down.
        presenter.clearDrinks()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> finish()
            R.id.add -> openEditDrink()
            R.id.drinkTime -> showTimePicker()
            R.id.filter -> showFilterDialog()
        }
        // Returns true for every item, including IDs that match no branch.
        return true
    }

    /**
     * This runs after onCreate, so onTimeSelected can find the banner views that setContentView
     * created.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if(savedInstanceState != null)
        {
            customTimeValue = savedInstanceState.getString("time")
            // onCreate ran before this, so the restored time is shown and handed to the adapter here.
            customTimeValue?.let { onTimeSelected(DateUtils.parseDateTime(it)) }
            goalKey = savedInstanceState.getString(ARG_GOAL_KEY) ?: ""

            timeType = savedInstanceState.getSerializable(timeTypeKey) as GoalHelper.DayType
        }
    }

    /**
     * Uses the same keys that onRestoreInstanceState reads, so a saved custom time and time type
     * come back after recreation.
     */
    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)
        out.putString("time", customTimeValue)
        out.putSerializable(timeTypeKey, timeType)
        out.putString(ARG_GOAL_KEY, goalKey)
    }

    private fun openEditDrink() {
        // The true flag under addNewDrinkKey tells EditDrink to create a drink instead of editing
        // one.
        startActivity(Intent(this, EditDrink::class.java).putExtra(EditDrink.addNewDrinkKey, true))
    }
}
