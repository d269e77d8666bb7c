// Stand-in for the kotlinx.android.synthetic accessors of layout activity_material_guide (the
// Kotlin Android Extensions plugin runs neither under Maven nor Kotlin 2): each view id is an
// extension property on Activity that looks the view up with findViewById.
package kotlinx.android.synthetic.main.activity_material_guide

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.view.ListFloatingActionButton

val Activity.materialTitle: TextView get() = findViewById<TextView>(R.id.materialTitle)!!
val Activity.back: View get() = findViewById<View>(R.id.back)!!
val Activity.category: View get() = findViewById<View>(R.id.category)!!
val Activity.materialList: RecyclerView get() = findViewById<RecyclerView>(R.id.materialList)!!
val Activity.back_to_top: ListFloatingActionButton get() = findViewById<ListFloatingActionButton>(R.id.back_to_top)!!
