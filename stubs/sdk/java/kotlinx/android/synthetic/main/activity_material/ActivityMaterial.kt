// Stand-in for the kotlinx.android.synthetic accessors of layout activity_material (the Kotlin
// Android Extensions plugin runs neither under Maven nor Kotlin 2): each view id is an extension
// property on Activity that looks the view up with findViewById.
package kotlinx.android.synthetic.main.activity_material

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.view.ListFloatingActionButton

val Activity.categoryName: TextView get() = findViewById<TextView>(R.id.categoryName)!!
val Activity.hasCoupon: View get() = findViewById<View>(R.id.hasCoupon)!!
val Activity.isTmallCheckBox: View get() = findViewById<View>(R.id.isTmallCheckBox)!!
val Activity.split_line: View get() = findViewById<View>(R.id.split_line)!!
val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.productList: RecyclerView get() = findViewById<RecyclerView>(R.id.productList)!!
val Activity.back_to_top: ListFloatingActionButton get() = findViewById<ListFloatingActionButton>(R.id.back_to_top)!!
val Activity.sortBy: TextView get() = findViewById<TextView>(R.id.sortBy)!!
