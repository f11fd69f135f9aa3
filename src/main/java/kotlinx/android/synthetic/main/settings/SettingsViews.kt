// Stands in for the Kotlin Android Extensions generated properties of layout "settings".
package kotlinx.android.synthetic.main.settings

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.NativeExpressAdView
import com.mk.water.R

/**
 * Each property calls findViewById on every access and asserts the result with !!, so reading one
 * before setContentView, or on a layout without the id, throws a NullPointerException.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.others: View get() = findViewById<View>(R.id.others)!!
val Activity.donate: View get() = findViewById<View>(R.id.donate)!!
val Activity.helpTranslating: View get() = findViewById<View>(R.id.helpTranslating)!!
val Activity.rate: View get() = findViewById<View>(R.id.rate)!!
val Activity.feedback: View get() = findViewById<View>(R.id.feedback)!!
val Activity.googleFit: View get() = findViewById<View>(R.id.googleFit)!!
/**
 * Unlike googleGamesValue, this one is typed as a TextView, so callers can set its text without a
 * cast.
 */
val Activity.googleFitValue: TextView get() = findViewById<TextView>(R.id.googleFitValue)!!
val Activity.googleGames: View get() = findViewById<View>(R.id.googleGames)!!
val Activity.googleGamesValue: View get() = findViewById<View>(R.id.googleGamesValue)!!
val Activity.deleteStatistics: View get() = findViewById<View>(R.id.deleteStatistics)!!
val Activity.pro: View get() = findViewById<View>(R.id.pro)!!
/**
 * proValue, appThemeValue and unitSystemValue are TextViews that sit beside their clickable rows.
 */
val Activity.proValue: TextView get() = findViewById<TextView>(R.id.proValue)!!
val Activity.signOut: View get() = findViewById<View>(R.id.signOut)!!
val Activity.appTheme: View get() = findViewById<View>(R.id.appTheme)!!
val Activity.appThemeValue: TextView get() = findViewById<TextView>(R.id.appThemeValue)!!
val Activity.notificationSettings: View get() = findViewById<View>(R.id.notificationSettings)!!
val Activity.unitSystem: View get() = findViewById<View>(R.id.unitSystem)!!
val Activity.unitSystemValue: TextView get() = findViewById<TextView>(R.id.unitSystemValue)!!
val Activity.gifttest: TextView get() = findViewById<TextView>(R.id.gifttest)!!
val Activity.remain: TextView get() = findViewById<TextView>(R.id.remain)!!
val Activity.giftView: View get() = findViewById<View>(R.id.giftView)!!
/**
 * switchPersistent, notifications and darkDynamicShortcuts are CompoundButtons, so callers get
 * isChecked and change listeners.
 */
val Activity.switchPersistent: CompoundButton get() = findViewById<CompoundButton>(R.id.switchPersistent)!!
val Activity.notifications: CompoundButton get() = findViewById<CompoundButton>(R.id.notifications)!!
val Activity.darkDynamicShortcuts: CompoundButton get() = findViewById<CompoundButton>(R.id.darkDynamicShortcuts)!!
/**
 * adView and adViewParent have the same types as the parameters of Utils.loadAdView, so they can
 * be passed in directly.
 */
val Activity.adView: NativeExpressAdView get() = findViewById<NativeExpressAdView>(R.id.adView)!!
val Activity.adViewParent: LinearLayout get() = findViewById<LinearLayout>(R.id.adViewParent)!!
