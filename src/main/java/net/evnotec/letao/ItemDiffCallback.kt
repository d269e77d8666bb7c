/*
 * Base DiffUtil item callback for items identified by equality; subclasses supply only
 * compareContents, which decides both content sameness and the change payload.
 */
package net.evnotec.letao

import androidx.recyclerview.widget.DiffUtil

abstract class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
  override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

  override fun areContentsTheSame(oldItem: T, newItem: T) = compareContents(oldItem, newItem)

  override fun getChangePayload(oldItem: T, newItem: T): Any? =
          if (compareContents(oldItem, newItem)) PayloadMarker.marker else null

  abstract fun compareContents(oldItem: T, newItem: T): Boolean
}
