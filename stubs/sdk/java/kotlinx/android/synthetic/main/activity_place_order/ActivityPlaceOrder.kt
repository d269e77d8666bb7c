// Stand-in for the kotlinx.android.synthetic accessors of layout activity_place_order (the Kotlin
// Android Extensions plugin runs neither under Maven nor Kotlin 2): each view id is an extension
// property on Activity that looks the view up with findViewById.
package kotlinx.android.synthetic.main.activity_place_order

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.evnotec.letao.R

val Activity.product_title: TextView get() = findViewById<TextView>(R.id.product_title)!!
val Activity.product_points: TextView get() = findViewById<TextView>(R.id.product_points)!!
val Activity.product_img: ImageView get() = findViewById<ImageView>(R.id.product_img)!!
val Activity.shipping_name: TextView get() = findViewById<TextView>(R.id.shipping_name)!!
val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.button_shipping_addr: View get() = findViewById<View>(R.id.button_shipping_addr)!!
val Activity.submit_order: View get() = findViewById<View>(R.id.submit_order)!!
val Activity.shipping_phone: TextView get() = findViewById<TextView>(R.id.shipping_phone)!!
val Activity.shipping_addr: TextView get() = findViewById<TextView>(R.id.shipping_addr)!!
