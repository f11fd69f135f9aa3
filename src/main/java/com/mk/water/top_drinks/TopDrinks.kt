/*
 * Shows a bar chart and a list of drinks built from a map passed in the launching intent. onCreate
 * reads the map, sets up the toolbar with an up arrow, and turns the map into triples with
 * HistoryHelper.getTopDrinks. It gives that same list to both the adapter and drawChart, then
 * shows an interstitial ad. The map is saved to and restored from instance state under the same
 * key used for the intent extra.
 */
package com.mk.water.top_drinks

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.mk.water.R
import com.mk.water.bases.BaseActivity
import com.mk.water.goal.HistoryHelper
import com.mk.water.models.DrinkModel
import com.mk.water.util.ThemeHelper
import com.mk.water.util.Utils
import kotlinx.android.synthetic.main.top_drinks.*
import java.util.ArrayList
import java.util.HashMap

class TopDrinks : BaseActivity(), TopDrinksContract.TopDrinksView {

    companion object {
        /**
         * Bundle key for the intent extra that carries the map and for the saved instance state.
         */
        val key = "top_drinks_map"
    }

    private lateinit var topDrinksAdapter: TopDrinksAdapter
    private lateinit var topDrinks: HashMap<String, MutableList<DrinkModel>>
    private val TAG = "TopDrinks"
    private val presenter = TopDrinksPresenter(this, this)
    private val context = this

    /**
     * Each triple becomes one bar at x = index + 1 whose height is its second value, so the bars
     * follow the list's order. Each triple's drink list must be non-empty, because a bar's color
     * is read from that list's first drink.
     */
    private fun drawChart(dataList: List<Triple<String, Int, List<DrinkModel>>>) {
        val values = ArrayList<BarEntry>()
        for (i in dataList.indices) {
            values.add(BarEntry((i + 1).toFloat(), dataList[i].second.toFloat()))
        }

        val dataSet = BarDataSet(values, "Top Drinks")
        val styledDataSet = ThemeHelper.styleBarDataSet(dataSet, context)

        val barData = BarData(styledDataSet)
        barData.setBarWidth(0.9f)

        val colors = ArrayList<Int>()
        // Colors are added in entry order, so bar i gets the color of triple i.
        for (data in dataList) colors.add(data.third[0].color)
        styledDataSet.setColors(colors)

        val combinedData = CombinedData()
        combinedData.setData(barData)
        topDrinksChart.setData(combinedData)
        topDrinksChart.animateY(2500)
        topDrinksChart.invalidate()

        topDrinksChart.axisLeft.setLabelCount(7)
        topDrinksChart.xAxis.setAxisMinValue(0.5f)
        // The bounds pad half a unit around the bars. For example, three triples give bars at 1, 2
        // and 3 with an axis from 0.5 to 3.5, which leaves room for the 0.9-wide bars at each end.
        topDrinksChart.xAxis.setAxisMaxValue(dataList.size + .5f)
    }

    private fun setupListeners() {

    }

    private fun showInterstitialAd() {
        Utils.showInterstitialAd(this)
    }

    // Activity callbacks
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.top_drinks)

        // Extras
        topDrinks = intent.getSerializableExtra(key) as HashMap<String, MutableList<DrinkModel>>

        // Setup the actionBar
        val title = getString(R.string.top_drinks)
        toolbar.title = title
        setSupportActionBar(toolbar)

        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        val actionBar = getSupportActionBar()
        actionBar?.setHomeButtonEnabled(true)

        // Setup the adapter
        val topDrinksList = HistoryHelper.INSTANCE.getTopDrinks(topDrinks)
        // The adapter and the chart share one list, so list rows and bars come in the same order.
        topDrinksAdapter = TopDrinksAdapter(context, topDrinksList)
        topDrinksRecyclerView.adapter = topDrinksAdapter
        topDrinksRecyclerView.layoutManager = LinearLayoutManager(context)

        ThemeHelper.styleCombinedChart(topDrinksChart, context)
        // Labels are hidden because the x values are only bar positions, 1 to n.
        topDrinksChart.xAxis.setDrawLabels(false)

        drawChart(topDrinksList)

        setupListeners()
        showInterstitialAd()
    }

    // Menu callbacks
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clears the menu before delegating, so it holds no items unless the base class adds some.
        menu.clear()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        when (menu.itemId) {
            // The toolbar's up arrow closes the activity; super still gets the event.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(menu)
    }

    // Instance state callbacks
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            // This runs after onCreate, so it only refreshes the field that onSaveInstanceState
            // writes out. The adapter and chart keep the list built in onCreate.
            topDrinks = savedInstanceState
                    .getSerializable(key) as HashMap<String, MutableList<DrinkModel>>
        }
    }

    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)
        out.putSerializable(key, topDrinks)
    }
}
