package net.evnotec.letao.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical LinearLayoutManager of the paged product lists and the list popup.
 */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
