/*
 * Shows a product's first image in one list row and opens PictureActivity with the full URL array
 * and short title when the row is tapped. create inflates R.layout.image_item without attaching it
 * to the parent. bind leaves the row untouched when the array is null or empty.
 */
package net.evnotec.letao.ui.product.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R

class ProductImageViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {


    fun bind(imageUrls: Array<String>?, glide: GlideRequests, shortTitle: String?) {
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            val image: ImageView = rootView.findViewById(R.id.product_image)
            glide.load(imageUrls[0])
                    .placeholder(R.drawable.ic_insert_photo_black)
                    .into(image)
            image.contentDescription = "商品图片"
            // The click listener is set only when there are images, so PictureActivity never
            // receives an empty array from here.
            rootView.setOnClickListener {
                val intent = PictureActivity.createIntent(it.context, imageUrls, shortTitle)
                it.context.startActivity(intent)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ProductImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.image_item, parent, false)
            return ProductImageViewHolder(view)
        }
    }
}
