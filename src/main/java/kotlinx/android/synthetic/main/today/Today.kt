// Stands in for the Kotlin Android Extensions generated properties of layout "today".
package kotlinx.android.synthetic.main.today

import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.NativeExpressAdView
import com.hookedonplay.decoviewlib.DecoView
import com.mk.water.R
import com.sdsmdg.harjot.crollerTest.Croller

/**
 * These look under the fragment's view with view!!, so any access before onCreateView returns or
 * after onDestroyView throws. ProfileFragment's find returns null in that case instead.
 */
val Fragment.dateInfo: TextView get() = view!!.findViewById<TextView>(R.id.dateInfo)!!
val Fragment.signInView: View get() = view!!.findViewById<View>(R.id.signInView)!!
/**
 * previewInfo here is a LinearLayout, like the Activity one in specific_day.
 */
val Fragment.previewInfo: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.previewInfo)!!
val Fragment.previewInfoValue: TextView get() = view!!.findViewById<TextView>(R.id.previewInfoValue)!!
val Fragment.previewInfoName: TextView get() = view!!.findViewById<TextView>(R.id.previewInfoName)!!
val Fragment.croller: Croller get() = view!!.findViewById<Croller>(R.id.croller)!!
val Fragment.chart: DecoView get() = view!!.findViewById<DecoView>(R.id.chart)!!
val Fragment.tilesRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.tilesRecyclerView)!!
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
val Fragment.drinksCardView: CardView get() = view!!.findViewById<CardView>(R.id.drinksCardView)!!
/**
 * This pair fits the parameters of Utils.loadAdView.
 */
val Fragment.adView: NativeExpressAdView get() = view!!.findViewById<NativeExpressAdView>(R.id.adView)!!
val Fragment.adViewParent: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.adViewParent)!!
