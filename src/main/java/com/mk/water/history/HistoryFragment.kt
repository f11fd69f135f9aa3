/*
 * Shows a water-intake history screen: a week and a month bar chart, total and Play Games chip
 * rows, and a calendar whose goal days are marked. The HistoryPresenter does the loading and calls
 * back through the HistoryView methods, which only fill views or toggle card visibility.
 * onViewCreated creates the presenter, attaches the view and calls init, then styles the charts
 * and calendar and wires listeners. Paging the calendar asks the presenter for a new week and,
 * when the month changes, a new month. The weekView flag is shared by the options-menu toggle and
 * showChart, so both agree on whether the week card is visible.
 */
package com.mk.water.history

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.CombinedData
import com.google.android.gms.ads.NativeExpressAdView
import com.mk.water.R
import com.mk.water.ResourceIds.ViewIds
import com.mk.water.billing.Billing
import com.mk.water.components.Chips
import com.mk.water.history.HistoryContract.HistoryView
import com.mk.water.goal.GoalHelper
import com.mk.water.models.GoalModel
import com.mk.water.models.InfoMonth
import com.mk.water.models.InfoTotal
import com.mk.water.models.InfoWeek
import com.mk.water.services.GoogleGames
import com.mk.water.settings.Settings
import com.mk.water.util.AppSettings
import com.mk.water.util.ProDialogs
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import android.support.v4.app.Fragment
import java.util.Calendar

/**
 * Passive view: every HistoryView callback writes into views of the inflated layout and uses !!,
 * so callbacks arriving after the view is destroyed throw instead of being ignored.
 */
class HistoryFragment : Fragment(), HistoryView {

    private val title = "History"

    /**
     * Null until onViewCreated, so the ?. calls in listeners do nothing before the presenter
     * exists.
     */
    private var presenter: HistoryPresenter? = null

    // true while the calendar is in week mode and the week card is shown
    private var weekView = true

    // ── MVP callbacks ────────────────────────────────────────────────────────

    override fun showWeek(infoWeek: InfoWeek) {
        // The !! inside the with block throws if the fragment has no view when the presenter calls
        // back.
        with(view?.findViewById<TextView>(ViewIds.week)) { this!!.text = infoWeek.weekName }

        val weekChartData = CombinedData()
        // Only bar data is set on the CombinedData, so the combined chart draws bars alone.
        weekChartData.setData(infoWeek.weekBarData)

        val weekChart = view?.findViewById<CombinedChart>(ViewIds.weekChart)
        weekChart!!.data = weekChartData
        weekChart.animateY(2500)
        weekChart.axisLeft.setLabelCount(7)
        weekChart.xAxis.setLabelCount(7)
        // The x axis spans 0.5 to 7.5, giving seven unit-wide slots with half a unit of margin at
        // each end.
        weekChart.xAxis.setAxisMinValue(0.5f)
        weekChart.xAxis.setAxisMaxValue(7.5f)

        val weekChips = view?.findViewById<Chips>(ViewIds.weekChips)

        // Chips are added with their list index; a null chip list adds nothing.
        infoWeek.weekChipData?.forEachIndexed { i, s -> weekChips!!.addChip(i, s) }
    }

    override fun showChart() {
        // Paging in month mode loads weeks too: the week card stays hidden there.
        view!!.findViewById<CardView>(ViewIds.weekCard)!!.visibility = if (weekView) View.VISIBLE else View.GONE
    }

    override fun showNoData() {
        view!!.findViewById<CardView>(ViewIds.weekCard)!!.visibility = View.GONE
    }

    override fun showMonth(infoMonth: InfoMonth) {
        with(view?.findViewById<TextView>(ViewIds.month)) { this!!.text = infoMonth.monthName }

        val monthChartData = CombinedData()
        monthChartData.setData(infoMonth.monthBarData)

        val monthChart = view?.findViewById<CombinedChart>(ViewIds.monthChart)
        monthChart!!.data = monthChartData
        monthChart.animateY(2500)
        monthChart.axisLeft.setLabelCount(7)
        monthChart.xAxis.setLabelCount(7)
        monthChart.xAxis.setAxisMinValue(0.5f)
        // The x range follows the month length: for a 30-day month it runs from 0.5 to 30.5.
        monthChart.xAxis.setAxisMaxValue(infoMonth.daysInMonth + 0.5f)

        val monthChips = view?.findViewById<Chips>(ViewIds.monthChips)
        infoMonth.monthChipData?.forEachIndexed { i, s -> monthChips!!.addChip(i, s) }
    }

    override fun showMonthDetails() {
        view!!.findViewById<CardView>(ViewIds.monthCard)!!.visibility = View.VISIBLE
    }

    override fun showNoMonthData() {
        view!!.findViewById<CardView>(ViewIds.monthCard)!!.visibility = View.GONE
    }

    override fun showGoals(goals: List<GoalModel?>?){
        // The marks are replaced; a null or empty list adds no decorator, so no days are marked.
        val calendar = view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!
        calendar.removeDecorators()
        if (goals != null && goals.isNotEmpty())
            // The activity is passed as the decorator's context together with the goal list.
            calendar.addDecorator(MarkedDaysDecorator(activity, goals))
    }

    override fun showTotal(infoTotal: InfoTotal) {
        val totalChips = view?.findViewById<Chips>(ViewIds.totalChips)
        // Same pattern as the week and month chips: the index and text go to addChip, and a null
        // list is skipped.
        infoTotal.totalChipData?.forEachIndexed { index, s -> totalChips!!.addChip(index, s) }
    }

    override fun hideEmptyState() {
        view!!.findViewById<CardView>(ViewIds.totalCard)!!.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        view!!.findViewById<CardView>(ViewIds.totalCard)!!.visibility = View.GONE
    }

    override fun showGoogleGamesStats(chipData: List<String>) {
        val chips = view?.findViewById<Chips>(ViewIds.playGamesData)
        chipData.forEachIndexed { index, s -> chips!!.addChip(index, s) }
    }

    override fun hideSignIn() {
        // Despite the name, this shows the Play Games card; showSignIn hides it.
        view!!.findViewById<CardView>(ViewIds.googlePlayGamesCard)!!.visibility = View.VISIBLE
    }

    override fun showSignIn() {
        view!!.findViewById<CardView>(ViewIds.googlePlayGamesCard)!!.visibility = View.GONE
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        return inflater.inflate(R.layout.history, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // A new presenter is built for each created view. attachView must run before init so
        // results have a view to land in, and onDestroyView detaches it again.
        presenter = HistoryPresenter(activity, this)
        presenter?.attachView(view)
        presenter?.init()

        // Chart styling — pure ThemeHelper calls, no business logic
        with(view!!.findViewById<CombinedChart>(ViewIds.weekChart)!!) {
            ThemeHelper.styleCombinedChart(this, activity)
            // Only the week chart gets the week x-axis setup; the month chart keeps the axis set
            // up by styleCombinedChart.
            ThemeHelper.configureWeekXAxis(this)
            ThemeHelper.configureLeftAxis(this, activity)
        }

        with(view.findViewById<CombinedChart>(ViewIds.monthChart)!!) {
            ThemeHelper.styleCombinedChart(this, activity)
            ThemeHelper.configureLeftAxis(this, activity)
        }

        with(view.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!) {
            setArrowColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            setDateTextAppearance(R.style.TextViewBody2)
            setHeaderTextAppearance(R.style.TextViewBody2)
            setWeekDayTextAppearance(R.style.TextViewBody2)
            // Starts in week mode with Monday first, which matches the initial weekView = true.
            state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).setFirstDayOfWeek(Calendar.MONDAY).commit()
            // Days from neighbouring months are not drawn, so a week that crosses a month boundary
            // shows only the days of the current month.
            setShowOtherDates(MaterialCalendarView.SHOW_NONE)
            setSelectionColor(ThemeHelper.resolveThemeColor(activity, R.attr.background3))
        }

        setupListeners()
        setupAdView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        menu?.clear()
        inflater?.inflate(R.menu.menu_water, menu)

        menu?.findItem(R.id.filter)?.isVisible = false
        menu?.findItem(R.id.view)?.isVisible = true

        // Only the pro item depends on payment; when the app is paid its visibility is left as the
        // menu resource defines it.
        if (!AppSettings.isPaid()) {
            menu?.findItem(R.id.pro)?.isVisible = true
        }
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        when (menu.itemId) {
            R.id.add -> {
                // The key comes from the current goal and falls back to an empty string when there
                // is none.
                val goalKey = if (GoalHelper.INSTANCE.getCurrentGoal() != null) GoalHelper.INSTANCE.getCurrentGoal()?.key ?: "" else ""
                // TODAY is used when the current goal covers today, otherwise LAST_DAY; the goal
                // is read again here rather than reused from the line above.
                val dayType = if (GoalHelper.INSTANCE.isGoalForToday(GoalHelper.INSTANCE.getCurrentGoal()))
                    GoalHelper.DayType.TODAY else GoalHelper.DayType.LAST_DAY
                Utils.startAddDrink(activity, dayType, goalKey)
            }
            R.id.settings -> activity.startActivity(
                Intent(activity, Settings::class.java))
            R.id.view -> {
                // Toggles the calendar between week and month mode
                Handler().post {
                    when (weekView) {
                        false -> {
                            menu.setIcon(R.drawable.ic_view_month)
                            view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!.let {

                                // Switching back to weeks sets Monday as the first day again, as
                                // in onViewCreated.
                                it.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).setFirstDayOfWeek(Calendar.MONDAY).commit()
                                view!!.findViewById<CardView>(ViewIds.weekCard)!!.visibility = View.VISIBLE
                            }
                            weekView = true
                        }
                        true -> {
                            // The icon always shows the mode the next tap will switch to: the
                            // month icon while in weeks, the week icon while in months.
                            menu.setIcon(R.drawable.ic_view_week)
                            view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!.let {
                                it.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit()
                                view!!.findViewById<CardView>(ViewIds.weekCard)!!.visibility = View.GONE
                            }
                            weekView = false
                        }
                    }
                }
            }
        }
        // The base Fragment's result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(menu)
    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView lets the presenter drop the view while it still
        // exists.
        presenter?.detachView()
        super.onDestroyView()
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun setupListeners() {
        view!!.findViewById<TextView>(ViewIds.weekTopDrinks)!!.setOnClickListener {
            presenter?.openAllTopDrinks()
        }
        view!!.findViewById<TextView>(ViewIds.monthTopDrinks)!!.setOnClickListener {
            presenter?.openMonthTopDrinks()
        }
        view!!.findViewById<TextView>(ViewIds.totalTopDrinks)!!.setOnClickListener {
            presenter?.openTopDrinks()
        }

        // The presenter is told about navigation only when the calendar month really changes
        var lastDisplayedMonth = Calendar.getInstance()
        view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!
            .setOnMonthChangedListener { widget, _ ->
                val month = Calendar.getInstance().apply {
                    set(widget.currentDate.year,
                            widget.currentDate.month,
                            widget.currentDate.day)
                }
                // A clone is passed so the week request and the Calendar kept in
                // lastDisplayedMonth and passed to loadMonth are separate objects.
                presenter?.loadWeek(month.clone() as Calendar)
                // Only the month field is compared.
                // lastDisplayedMonth starts as today, so paging weeks inside the current month
                // only calls onMonthChanged. Paging from March into April also calls
                // onMonthNavigated and makes April the new reference.
                if (lastDisplayedMonth.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                    // The same instance is stored as the new reference, so later pages are
                    // compared against the month just loaded.
                    presenter?.loadMonth(month)
                    lastDisplayedMonth = month
                }
            }

        view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!
            .setOnDateChangedListener { _, date, _ ->
                if (AppSettings.isPremium()) {
                    presenter?.openDay(date)
                } else {
                    // The cast requires the host activity to implement Billing; any other host
                    // throws ClassCastException here.
                    ProDialogs.instance.showProFeatureDialog(activity as Billing)
                }
                // Clearing the selection after every tap, premium or not, means a tapped day never
                // stays highlighted.
                view!!.findViewById<MaterialCalendarView>(ViewIds.monthCalendar)!!.clearSelection()
            }

        view!!.findViewById<TextView>(ViewIds.playGamesAchievements)!!.setOnClickListener {
            // Achievements and leaderboards are opened through the Play Games helper with the host
            // activity.
            GoogleGames.helper.displayAchievements(activity)
        }
        view!!.findViewById<TextView>(ViewIds.playGamesLeaderboards)!!.setOnClickListener {
            GoogleGames.helper.displayLeaderboards(activity)
        }
    }

    private fun setupAdView() {
        val adView = view!!.findViewById<NativeExpressAdView>(ViewIds.adView)!!
        val adViewParent = view!!.findViewById<LinearLayout>(ViewIds.adViewParent)!!
        // The ad view and its parent layout are both passed, so Utils.loadAdView can act on the
        // container as well as the ad.
        Utils.loadAdView(adView, adViewParent)
    }
}
