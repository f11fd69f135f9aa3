/*
 * Shows today's intake screen: it inflates the layout, creates a TodayPresenter with this fragment
 * as its view, and starts loading. Results come back through the View2 callbacks, which fill the
 * preview tile, the tiles grid, the drink list and the donut chart. The chart's series indices
 * live in fields and are saved and restored across recreation. showGoal rebuilds the chart, and
 * showProgress animates the series whose index showGoal stored, so a goal must be shown before
 * progress. The options menu is cached when created so that later callbacks can toggle its filter
 * item.
 */
package com.mk.water.day.today

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupMenu
import com.afollestad.materialdialogs.MaterialDialog
import com.hookedonplay.decoviewlib.charts.EdgeDetail
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent
import com.mk.water.R
import com.mk.water.auth.Authentication
import com.mk.water.day.drink.DrinkAdapter
import com.mk.water.day.drink.TilesAdapter
import com.mk.water.logic.AppHelper
import com.mk.water.goal.GoalHelper
import com.mk.water.models.DrinkModel
import com.mk.water.models.Tile
import com.mk.water.settings.Settings
import com.mk.water.util.AppSettings
import com.mk.water.util.DateUtils
import com.mk.water.util.SortKey
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import kotlinx.android.synthetic.main.today.*

class TodayFragment : Fragment(), TodayContract.View2 {
    private val title = "Today"
    private var presenter: TodayPresenter? = null
    private var drinkAdapter: DrinkAdapter? = null
    private var menu: Menu? = null

    // Both indices start at -1 until the chart assigns real ones. A restored bundle holds them
    // because onSaveInstanceState writes both keys together.
    private var backgroundIndex: Int = -1
    private var seriesIndex: Int = -1

    private val seriesIndexKey: String = "chart_index"
    private val backgroundIndexKey: String = "chart_background_index"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Keep these reads mirrored with onSaveInstanceState.
            seriesIndex = savedInstanceState.getInt(seriesIndexKey)
            backgroundIndex = savedInstanceState.getInt(backgroundIndexKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.today, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call onCreateOptionsMenu is never invoked, so the menu field stays null and
        // showHasDrinks has nothing to toggle.
        setHasOptionsMenu(true)

        // A new presenter is made for every created view. It gets the inflated view before load
        // runs, and only the latest instance is detached in onDestroy.
        presenter = TodayPresenter(activity, this)
        presenter?.attachView(view)
        presenter?.load()

        dateInfo.setText(DateUtils.todayLabel())
        updateSignInVisibility()
        setupListeners()

        loadAd()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Must stay mirrored with the reads in onCreate.
        outState?.putInt(seriesIndexKey, seriesIndex)
        outState?.putInt(backgroundIndexKey, backgroundIndex)
    }

    // Checked once, when the view is created. GONE also removes the banner's space from the
    // layout.
    private fun updateSignInVisibility() {
        if (AppHelper.AuthSettings.shouldShowSignIn()) {
            signInView.visibility = View.VISIBLE
        } else {
            signInView.visibility = View.GONE
        }
    }

    private fun setupListeners() {
        previewInfo.setOnClickListener { openDayDetails() }
        signInView.setOnClickListener { startActivity(Intent(activity, Authentication::class.java)) }
        // A long press opens a popup that picks which tile the preview shows. The stored value is
        // used directly as an index into the tiles list in showTiles, so choosing "balance" stores
        // 3 and later shows tiles[3].
        previewInfo.setOnLongClickListener {
            val popup = PopupMenu(activity, previewInfoValue)

            popup.inflate(R.menu.menu_preview_info_options)

            // PopupMenu.setGravity exists only from API 23, so older devices keep the default
            // placement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popup.gravity = Gravity.CENTER
            }

            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.drinks -> {
                        AppSettings.setShortcutInfo(1)
                    }
                    R.id.status -> {
                        AppSettings.setShortcutInfo(2)
                    }
                    R.id.balance -> {
                        AppSettings.setShortcutInfo(3)
                    }
                    R.id.goal -> {
                        AppSettings.setShortcutInfo(4)
                    }
                    R.id.remaining -> {
                        AppSettings.setShortcutInfo(5)
                    }
                }

                // The presenter reloads after the choice is stored, so the next showTiles reads
                // the new shortcut index. Returning false leaves the menu click unconsumed.
                presenter?.reloadDrinks()
                false
            }

            popup.show()

            // Returning true consumes the long press, so the plain click listener that opens day
            // details does not also fire.
            true
        }
    }

    // The dial starts fully transparent and at zero out of 20, then fades in linearly over 30000
    // ms. At 15 s its alpha is about 0.5.
    private fun startCroller() {
        croller.alpha = 0f

        croller.setMax(20)
        croller.progress = 0

        val fade = ValueAnimator.ofFloat(0f, 1f)
        fade.duration = 30000
        fade.addUpdateListener { animation ->
            croller?.let {
                val value = animation.animatedValue as Float
                it.alpha = value
            }
        }

        fade.start()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add -> openDayDetails()
            R.id.filter -> showFilterDialog()
            R.id.settings -> startActivity(Intent(activity, Settings::class.java))
        }

        // The super result is returned even for the handled items, so these selections are not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    private fun openDayDetails() {
        // Without a current goal the key falls back to an empty string. The screen opens as TODAY
        // when the current goal belongs to today, otherwise as LAST_DAY.
        val key = GoalHelper.INSTANCE.currentGoal?.key ?: ""
        val type = when (GoalHelper.INSTANCE.isGoalForToday(GoalHelper.INSTANCE.currentGoal)) {
            true -> GoalHelper.DayType.TODAY
            false -> GoalHelper.DayType.LAST_DAY
        }

        Utils.startAddDrink(activity, type, key)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing first keeps items from being added twice if the menu is rebuilt.
        menu?.clear()
        inflater?.inflate(R.menu.menu_water, menu)

        this.menu = menu

        // The purchase item is made visible only for unpaid users; otherwise it keeps whatever
        // visibility the menu resource gives it.
        if (!AppSettings.isPaid()) {
            val purchase = menu?.findItem(R.id.pro)
            purchase?.isVisible = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detached before super so the presenter stops addressing this fragment as it is torn
        // down.
        presenter?.detachView()
        super.onDestroy()
    }

    // The list position maps to a sort key by order, so R.array.filter_content_today must list
    // entries in the same order. Position 2 gives NAME, and any position past 4 falls back to
    // TIME.
    private fun showFilterDialog() {
        MaterialDialog.Builder(activity)
                .title(R.string.filter_title)
                .items(R.array.filter_content_today)
                .itemsCallback(MaterialDialog.ListCallback { _, _, which, _ ->
                    presenter?.applyFilter(when (which) {
                        0 -> SortKey.TIME
                        1 -> SortKey.CAPACITY
                        2 -> SortKey.NAME
                        3 -> SortKey.FACTOR
                        4 -> SortKey.ICON
                        else -> SortKey.TIME
                    })
                })
                .show()
    }

    private fun loadAd() {
        Utils.loadAdView(adView, adViewParent)
    }

    override fun showContent() {
        drinksCardView.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        drinksCardView.visibility = View.GONE
    }

    override fun showHasDrinks(hasDrinks: Boolean) {
        // Before onCreateOptionsMenu has run, menu is null and this call does nothing.
        menu?.findItem(R.id.filter)?.isVisible = hasDrinks
    }

    override fun showTiles(tiles: List<Tile>) {
        // The tiles list must have more entries than the stored shortcut value, or this index is
        // out of range. Value 5 needs at least six tiles.
        previewInfoValue.text = tiles[AppSettings.getShortcutInfo()].getFormattedValue()
        previewInfoName.text = tiles[AppSettings.getShortcutInfo()].name

        tilesRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        tilesRecyclerView.adapter = TilesAdapter(activity, tiles)
        tilesRecyclerView.setHasFixedSize(true)
    }

    override fun showDrinks(drinks: List<DrinkModel>?) {
        // A fresh adapter is built on the first call, when drinks is null, or when there is no
        // valid goal today. Otherwise the existing adapter is updated in place and the layout
        // manager is kept.
        if (drinkAdapter == null || drinks == null || !GoalHelper.INSTANCE.hasValidGoalToday()) {
            drinkAdapter = DrinkAdapter(activity, GoalHelper.INSTANCE.currentGoal, drinks)

            recyclerView.adapter = drinkAdapter
            recyclerView.layoutManager = LinearLayoutManager(activity)
        } else {
            drinkAdapter?.updateDrinks(drinks, if (GoalHelper.INSTANCE.hasValidGoalToday()) GoalHelper.INSTANCE.currentGoal else null)
        }
    }

    override fun showGoal(goal: Double) {
        // Each call starts from an empty chart, so series indices from an earlier call no longer
        // apply until they are reassigned below.
        chart.deleteAll()

        val color = ThemeHelper.resolveThemeColor(activity, R.attr.background4)
        // The background ring spans 0 to 42 and the event below animates it to 42, which is the
        // full ring, after a 300 ms delay.
        backgroundIndex = chart.addSeries(
                SeriesItem.Builder(color)
                        .setRange(0f, 42f, 0f)
                        .setLineWidth(102f)
                        .setSpinDuration(1000L)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setCapRounded(true)
                        .setDrawAsPoint(false)
                        .setSpinClockwise(true)
                        .setShadowColor(ContextCompat.getColor(activity, R.color.dayBackground6))
                        .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                        .build())

        startCroller()

        chart.addEvent(DecoEvent.Builder(42f).setIndex(backgroundIndex).setDelay(300L).build())

        // With a goal of zero or less no goal series is added, and seriesIndex keeps its earlier or
        // restored value.
        if (goal.toFloat() > 0) {
            val color = ContextCompat.getColor(activity, R.color.colorPrimary)
            // The goal ring's range is 0 to goal and it starts hidden. With a goal of 2000, a
            // later showProgress(1000) fills half of it.
            seriesIndex = chart.addSeries(
                    SeriesItem.Builder(color)
                            .setRange(0f, goal.toFloat(), 0f)
                            .setShadowSize(125f)
                            .setLineWidth(102f)
                            .setInitialVisibility(false)
                            .setShadowColor(ContextCompat.getColor(activity, R.color.dayBackground6))
                            .addEdgeDetail(EdgeDetail(EdgeDetail.EdgeType.EDGE_OUTER, ContextCompat.getColor(activity, R.color.colorPrimaryDarker), 0.5f))
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .setCapRounded(true)
                            .setDrawAsPoint(false)
                            .setSpinClockwise(true)
                            .setSpinDuration(2000L)
                            .setChartStyle(SeriesItem.ChartStyle.STYLE_DONUT)
                            .build())
        }

        // Sets the rings to span 270 degrees with a rotation of 0, as DecoView's
        // configureAngles(totalAngle, rotateAngle).
        chart.configureAngles(270, 0)
    }

    override fun showProgress(progress: Int) {
        // Targets the goal series, so it relies on showGoal having set seriesIndex first.
        val event = DecoEvent.Builder(progress.toFloat()).setIndex(seriesIndex).setDelay(300L).build()
        chart.addEvent(event)
    }
}
