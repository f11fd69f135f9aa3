// Stands in for the Kotlin Android Extensions generated properties of layout "top_drinks".
package kotlinx.android.synthetic.main.top_drinks

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.github.mikephil.charting.charts.CombinedChart
import com.mk.water.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.topDrinksChart: CombinedChart get() = findViewById<CombinedChart>(R.id.topDrinksChart)!!
val Activity.topDrinksRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.topDrinksRecyclerView)!!
