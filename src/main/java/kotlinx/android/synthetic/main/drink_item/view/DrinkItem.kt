// Stands in for the Kotlin Android Extensions generated properties of layout "drink_item" (on a View).
package kotlinx.android.synthetic.main.drink_item.view

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mk.water.R

val View.drink: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.drink)!!
val View.drinkIcon: ImageView get() = findViewById<ImageView>(R.id.drinkIcon)!!
val View.drinkName: TextView get() = findViewById<TextView>(R.id.drinkName)!!
val View.previewInfo: TextView get() = findViewById<TextView>(R.id.previewInfo)!!
val View.drinkTime: TextView get() = findViewById<TextView>(R.id.drinkTime)!!
