// Stands in for the Kotlin Android Extensions generated properties of layout "specific_day".
package kotlinx.android.synthetic.main.specific_day

import android.app.Activity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.NativeExpressAdView
import com.hookedonplay.decoviewlib.DecoView
import com.mk.water.R
import com.sdsmdg.harjot.crollerTest.Croller

/**
 * Each access searches the activity's window again, and !! throws if the id is missing.
 */
val Activity.dateInfo: TextView get() = findViewById<TextView>(R.id.dateInfo)!!
/**
 * This previewInfo is a LinearLayout on an Activity. The drink_item previewInfo is a TextView on a
 * View, and the receiver type and the import decide which one applies.
 */
val Activity.previewInfo: LinearLayout get() = findViewById<LinearLayout>(R.id.previewInfo)!!
val Activity.previewInfoValue: TextView get() = findViewById<TextView>(R.id.previewInfoValue)!!
val Activity.previewInfoName: TextView get() = findViewById<TextView>(R.id.previewInfoName)!!
val Activity.croller: Croller get() = findViewById<Croller>(R.id.croller)!!
val Activity.chart: DecoView get() = findViewById<DecoView>(R.id.chart)!!
val Activity.tilesRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.tilesRecyclerView)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.drinksCardView: CardView get() = findViewById<CardView>(R.id.drinksCardView)!!
/**
 * This pair fits the parameters of Utils.loadAdView.
 */
val Activity.adView: NativeExpressAdView get() = findViewById<NativeExpressAdView>(R.id.adView)!!
val Activity.adViewParent: LinearLayout get() = findViewById<LinearLayout>(R.id.adViewParent)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
