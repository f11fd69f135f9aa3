/*
 * Shows one past day's goal, picked from the history list by an index passed in the launching
 * Intent. onCreate looks the GoalModel up in HistoryHelper.INSTANCE.goals and asks DayPresenter to
 * observe it. The results arrive through the overridden View2 methods, which fill the donut chart,
 * the preview and tile grid, and the drink list. showGoal has to run before showProgress, because
 * it sets the series index that showProgress animates. Observation stops in onDestroy.
 */
package com.mk.water.day.past

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupMenu
import com.afollestad.materialdialogs.MaterialDialog
import com.hookedonplay.decoviewlib.charts.EdgeDetail
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent
import com.mk.water.R
import com.mk.water.bases.BaseActivity
import com.mk.water.goal.GoalHelper
import com.mk.water.goal.HistoryHelper
import com.mk.water.day.drink.DrinkAdapter
import com.mk.water.day.drink.TilesAdapter
import com.mk.water.models.DrinkModel
import com.mk.water.models.GoalModel
import com.mk.water.models.Tile
import com.mk.water.settings.Settings
import com.mk.water.util.AppSettings
import com.mk.water.util.SortKey
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import kotlinx.android.synthetic.main.specific_day.*

class Day : BaseActivity(), DayContract.View2 {

    private val tag = "Day"

    // Built during field initialization, so it is handed the activity before onCreate has run.
    private val presenter = DayPresenter(this, this)

    private val dayActivity = this
    // Both indices come from chart.addSeries in showGoal. They stay -1 until then, and showGoal
    // leaves seriesIndex unchanged when the goal value is not positive.
    private var backgroundIndex = -1
    private var seriesIndex = -1
    // Position of the shown goal in HistoryHelper.INSTANCE.goals. It is saved and restored under
    // key().
    private var goalIndex = 0
    private var goal: GoalModel? = null
    private var drinkAdapter: DrinkAdapter? = null
    // Kept so showHasDrinks can toggle the filter item later. Calls made before the menu exists
    // are ignored through the null-safe access.
    private var optionsMenu: Menu? = null

    companion object {

        private var goalIndexKey = "goal_index"
        private fun key(): String {
            return goalIndexKey
        }
        /**
         * Public access to the key, so callers can launch this activity with the matching Intent
         * extra.
         */
        fun extraKey(): String {
            return key()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.specific_day)

        // Falls back to -1 when the extra is absent.
        goalIndex = intent.getIntExtra(key(), -1)
        goal = HistoryHelper.INSTANCE.goals?.get(goalIndex)

        // A null goals list yields a null goal, which closes the activity. finish() does not
        // return, so the toolbar and listeners below are still set up.
        if (goal != null) {
            goal?.let { presenter.observeGoal(goalIndex, it) }
        } else {
            finish()
        }

        toolbar.setTitle(R.string.past_day)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        setupPreviewListeners()
        setupAdView()
    }

    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)

        // Persisted so onRestoreInstanceState can look the same goal up again.
        out.putInt(key(), goalIndex)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState != null) {
            goalIndex = savedInstanceState.getInt(key())
            goal = HistoryHelper.INSTANCE.goals?.get(goalIndex)
        }
    }

    override fun onDestroy() {
        // Observation is stopped before the activity is torn down by super.
        presenter.stopObserving()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Cleared first so the items are not added twice when the menu is rebuilt.
        menu.clear()
        menuInflater.inflate(R.menu.menu_water, menu)

        optionsMenu = menu

        // Settings is hidden here, yet onOptionsItemSelected still routes it if it is ever
        // selected.
        menu.findItem(R.id.settings).isVisible = false
        menu.findItem(R.id.pro).isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        when (menu.itemId) {
            android.R.id.home -> this.finish()
            R.id.add -> addDrink()
            R.id.filter -> showFilterDialog()
            R.id.settings -> startActivity(Intent(this, Settings::class.java))
            else -> {
            }
        }

        // Always delegates to super and returns its result, even for items handled above.
        return super.onOptionsItemSelected(menu)
    }

    private fun setupPreviewListeners() {
        previewInfo.setOnClickListener { addDrink() }

        // A long press chooses which tile the preview shows. The stored number is used in
        // showTiles as the index into the tile list, so 1 for drinks selects tiles[1].
        previewInfo.setOnLongClickListener {
            val menu = PopupMenu(this, previewInfoValue)
            menu.inflate(R.menu.menu_preview_info_options)

            // PopupMenu gravity is only settable from API 23 (M).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                menu.gravity = Gravity.CENTER

            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.drinks -> {
                        AppSettings.setShortcutInfo(1)
                    }
                    R.id.status -> {
                        AppSettings.setShortcutInfo(2)
                    }
                    R.id.goal -> {
                        AppSettings.setShortcutInfo(4)
                    }
                    R.id.balance -> {
                        AppSettings.setShortcutInfo(3)
                    }
                    R.id.remaining -> {
                        AppSettings.setShortcutInfo(5)
                    }
                }
                // Reloading the tiles refreshes the preview with the new choice. The long-click
                // listener returns true to consume the press.
                presenter.loadTiles()
                false
            }
            menu.show()

            true
        }
    }

    /**
     * Fades in the [croller].
     */
    private fun startChartAnimation() {

        // The croller starts invisible, with max 20 and progress 0, and then fades in linearly
        // over 30000 ms.
        croller.alpha = 0f
        croller.max = 20
        croller.progress = 0

        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 30000
        anim.addUpdateListener { animation ->
            croller?.alpha = animation.animatedValue as Float
        }
        anim.start()
    }

    private fun addDrink() {
        // Does nothing when either the goal or its key is null.
        goal?.let { goal -> goal.key?.let { Utils.startAddDrink(this, GoalHelper.DayType.DAY, it) } }
    }

    private fun showFilterDialog() {
        MaterialDialog.Builder(this).title(R.string.filter_title).items(R.array.filter_content_today).itemsCallback { _, _, i, _ ->
            val sortKey = when (i) {
                0 -> SortKey.TIME
                1 -> SortKey.CAPACITY
                2 -> SortKey.NAME
                3 -> SortKey.FACTOR
                4 -> SortKey.ICON
                else -> SortKey.TIME
            }
            presenter.applyFilter(sortKey)
        }.show()
    }

    private fun setupAdView() {
        Utils.loadAdView(adView, adViewParent)
    }

    override fun showGoal(value: Double) {

        // Removing every series keeps repeated showGoal calls from stacking tracks on top of each
        // other.
        chart?.deleteAll()

        // Create background track
        backgroundIndex = chart.addSeries(SeriesItem
                .Builder(ThemeHelper.resolveThemeColor(this, R.attr.background4))
                .setRange(0f, 42f, 0f)
                .setLineWidth(102f)
                .setSpinDuration(1000)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setCapRounded(true)
                .setDrawAsPoint(false)
                .setSpinClockwise(true)
                .setShadowColor(ContextCompat.getColor(this, R.color.dayBackground6))
                .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                .build())

        startChartAnimation()
        // The background track has range 0–42 and is driven to 42, so it fills completely after a
        // 300 ms delay.
        chart.addEvent(DecoEvent.Builder(42f)
                .setIndex(backgroundIndex)
                .setDelay(300L)
                .build())

        // The foreground series spans 0..value, so later showProgress values are measured against
        // the goal. For example, a value of 2000 with progress 1000 fills half the arc.
        if (value.toFloat() > 0) {
            val series1Item = SeriesItem
                    .Builder(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setRange(0f, value.toFloat(), 0f)
                    .setShadowSize(125f)
                    .setLineWidth(102f)
                    .setInitialVisibility(false)
                    .setShadowColor(ContextCompat.getColor(this, R.color.dayBackground6))
                    .addEdgeDetail(EdgeDetail(EdgeDetail.EdgeType.EDGE_OUTER, ContextCompat.getColor(this, R.color.colorPrimaryDarker), 0.5f))
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setCapRounded(true)
                    .setDrawAsPoint(false)
                    .setSpinClockwise(true)
                    .setSpinDuration(2000)
                    .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                    .build()
            seriesIndex = chart.addSeries(series1Item)
        }

        // Sets a 270-degree sweep with a rotation of 0.
        chart.configureAngles(270, 0)
    }

    override fun showGoalModel(updatedGoal: GoalModel) {
        // The newest goal replaces the old one for addDrink and for later drink adapter updates.
        goal = updatedGoal
    }

    override fun showDate(date: String) {
        dateInfo.text = date
    }

    override fun showTiles(tiles: List<Tile>) {
        // getShortcutInfo() must be a valid index into tiles.
        previewInfoValue.text = tiles[AppSettings.getShortcutInfo()].getFormattedValue()
        previewInfoName.text = tiles[AppSettings.getShortcutInfo()].getName()

        // A new adapter and a three-column grid are created on every call.
        tilesRecyclerView.adapter = TilesAdapter(this, tiles)
        tilesRecyclerView.setHasFixedSize(true)
        tilesRecyclerView.layoutManager = GridLayoutManager(this, 3)
    }

    override fun showHasDrinks(hasDrinks: Boolean) {
        optionsMenu?.findItem(R.id.filter)?.isVisible = hasDrinks
    }

    override fun showProgress(progress: Int) {
        // Animates whichever series showGoal added last, after a 300 ms delay.
        chart.addEvent(DecoEvent.Builder(progress.toFloat())
                .setIndex(seriesIndex)
                .setDelay(300L)
                .build())
    }

    override fun showDrinks(drinks: List<DrinkModel>?) {
        // The card is hidden for both a null list and an empty list.
        if (drinks == null || drinks.isEmpty()) {
            drinksCardView?.visibility = View.GONE
        } else {
            drinksCardView?.visibility = View.VISIBLE
        }

        // An existing adapter is updated in place. On the first call, or when drinks is null, a
        // new adapter and layout manager are installed instead.
        if (drinkAdapter != null && drinks != null) {
            drinkAdapter?.updateDrinks(drinks, goal)
        } else {
            drinkAdapter = DrinkAdapter(this, goal, drinks)
            recyclerView?.adapter = drinkAdapter
            recyclerView?.layoutManager = LinearLayoutManager(this)
        }
    }

    // Returns this activity instance.
    fun activity(): Day = dayActivity
}
