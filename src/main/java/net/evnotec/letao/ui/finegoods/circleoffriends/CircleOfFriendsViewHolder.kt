/*
 * Renders one promotional post as a card and wires its actions: opening the product detail screen,
 * copying the text or the comment, saving the images, and sharing to WeChat. bind fills the views
 * from the item each time the row is reused, and rebuilds the nested three-column thumbnail grid.
 * Sharing copies the title and text to the clipboard, shows the holder's LoadingDialog and
 * downloads every image through Glide on an IO thread; back on the main thread it dismisses the
 * dialog and asks the user to open WeChat. Saving images depends on storage permission: without it
 * the permission screen opens and the caller is told false.
 */
package net.evnotec.letao.ui.finegoods.circleoffriends

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.PermissionRequestActivity
import net.evnotec.letao.ui.product.detail.PictureActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.product.detail.saveBitmap
import net.evnotec.letao.util.copyToClipboard
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.hasStoragePermission
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.EmptyImageGetter
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.vo.CircleOfFriendsItem

class CircleOfFriendsViewHolder(
    view: View,
    private val glide: GlideRequests,
    private val copyCommentClicked: (CircleOfFriendsItem) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * One dialog per holder, reused for every share; create is called with the click's context
     * before each show.
     */
    private val loadingDialog = LoadingDialog()

    /**
     * Shown once the share materials are handled; OK dismisses the dialog first, then opens WeChat
     * with the card's context.
     */
    private fun showConfirmDialog() {
        val resources = itemView.resources
        MessageDialog(itemView.context).apply {
            setIcon(R.drawable.ic_wechat)
            setTitle(resources.getString(R.string.paste_to_wechat_title))
            setMessage(resources.getString(R.string.paste_to_wechat_hint))
            setOkButton(resources.getString(R.string.action_ok)) {
                dismiss()
                openWeChat(itemView.context)
            }
        }.show()
    }

    /**
     * A null item leaves the views and click listeners from the previous binding in place.
     */
    fun bind(item: CircleOfFriendsItem?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.editor_title).text = item.itemtitle
            // copy_content wins over show_content, and with neither the text is empty. The first
            // parse turns the stored HTML into text, and the string form of that result is parsed
            // again below, so markup that only appears after the first decoding is also
            // interpreted.
            val text = when {
                !item.copy_content.isNullOrEmpty() -> HtmlCompat.fromHtml(
                    item.copy_content!!,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                !item.show_content.isNullOrEmpty() -> HtmlCompat.fromHtml(
                    item.show_content!!,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                else -> ""
            }.let {
                // The second parse routes img tags through EmptyImageGetter and uses no tag
                // handler.
                val content: CharSequence = HtmlCompat.fromHtml(
                    it.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    EmptyImageGetter(),
                    null
                )
                // 部分内容以2个换行符开头，需要去掉头部的2个换行符
                if (content.startsWith("\n")) content.drop(2) else content
            }

            // The badge is hidden for a null or empty couponmoney; for "5" it shows ￥5, and the
            // content description adds the coupon suffix.
            itemView.findViewById<TextView>(R.id.text_couponmoney).apply {
                if (!item.couponmoney.isNullOrEmpty()) {
                    this.visibility = View.VISIBLE
                    this.text = "￥${item.couponmoney}"
                    contentDescription = "￥${item.couponmoney}优惠券"
                } else {
                    this.visibility = View.GONE
                }
            }

            setupImageList(item.itempic, glide)

            itemView.findViewById<TextView>(R.id.item_end_price).apply {
                this.text = "券后价：${item.itemendprice}"
            }

            itemView.findViewById<TextView>(R.id.share_fee).apply {
                this.text = "赚￥${item.tkmoney}"
            }

            itemView.findViewById<TextView>(R.id.editor_content).apply {
                this.text = text
            }

            // The listeners capture this item and the parsed text, so a reused holder replaces
            // them on every non-null bind.
            itemView.findViewById<View>(R.id.button_share).setOnClickListener {
                shareToWechat(
                    it.context,
                    text.toString(),
                    item.itempic,
                    item.itemtitle
                )
            }
            itemView.findViewById<View>(R.id.button_copy_comment).setOnClickListener {
                copyCommentClicked(item)
            }
            // The clipboard receives the title, a newline, then the plain text of the parsed
            // content.
            itemView.findViewById<View>(R.id.button_copy_text).setOnClickListener {
                copyToClipboard(it.context, "${item.itemtitle}\n$text")
                showToastResId(it.context, R.string.state_copied_to_clipboard)
            }
            // Without storage permission the callback reports false at once, so the failure toast
            // appears while the permission screen opens.
            itemView.findViewById<View>(R.id.button_save_images).setOnClickListener {
                checkPermissionAndSaveImages(
                    context = it.context,
                    images = item.itempic,
                    saveImageName = item.itemtitle
                ) { result ->
                    showToastResId(it.context, if (result) R.string.state_save_success else R.string.download_fail)
                }
            }
            // A null itemid opens the detail screen with id 0.
            itemView.setOnClickListener {
                it.context.startActivity(
                    ProductDetailActivity.newIntent(
                        it.context,
                        item.itemid?.toLong() ?: 0
                    )
                )
            }
        }
    }

    /**
     * Needs a launchable com.tencent.mm package; otherwise only a toast is shown. The callback
     * ignores the save result, so the confirm dialog follows both a successful and a failed save.
     * With title "A" and content "B" the clipboard holds "A", a newline and "B"; a null title
     * leaves just a leading newline.
     */
    private fun shareToWechat(
        context: Context,
        content: String,
        images: Array<String>?,
        saveImageName: String?
    ) {
        if (context.packageManager.getLaunchIntentForPackage("com.tencent.mm") == null) {
            showToast(context, "请先安装微信")
        } else {
            loadingDialog.create(context)
            loadingDialog.setText("素材下载中...")
            loadingDialog.show()
            val copyText = "${saveImageName ?: ""}\n${content}"
            copyToClipboard(context, copyText)
            checkPermissionAndSaveImages(context, images, saveImageName) { result ->
                loadingDialog.dismiss()
                showConfirmDialog()
            }
        }
    }

    /**
     * Delivers the save result to callback on the main thread. Without storage permission it opens
     * the permission screen instead, and callback gets false.
     */
    private fun checkPermissionAndSaveImages(
        context: Context,
        images: Array<String>?,
        saveImageName: String?,
        callback: (Boolean) -> Unit
    ) {
        if (hasStoragePermission(context)) {
            // subscribeOn moves the blocking download to an IO thread wherever it sits in the
            // chain, and observeOn delivers the single result on the main thread. The emitter
            // sends one value and never completes.
            Observable.create<Boolean> {
                it.onNext(downloadAndSaveImages(context, images, saveImageName))
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError {
                    callback.invoke(false)
                }
                .subscribe({
                    callback.invoke(it)
                }, {
                    // doOnError has already handed the failure to callback.
                })
        } else {
            context.startActivity(
                PermissionRequestActivity.createIntent(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE,
                    "保存图片需要读写外部存储卡权限"
                )
            )
            // Called synchronously right after the permission request is launched, with no images
            // saved; granting the permission does not resume the save, so the user has to tap
            // again.
            callback.invoke(false)

        }
    }

    /**
     * Blocks the calling thread and handles one image at a time. Null or empty images give false;
     * otherwise it returns true once every bitmap is saved. Files are named after the title with a
     * 1-based index: title X and three images give X-商品图片1, X-商品图片2 and X-商品图片3.
     */
    private fun downloadAndSaveImages(
        context: Context,
        images: Array<String>?,
        saveImageName: String?
    ): Boolean {
        images?.let {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, image ->
                    val future =
                        glide.asBitmap().load(image)
                            .submit()
                    // get() waits for Glide to deliver the bitmap. A failed load throws here, and
                    // Observable.create routes it to doOnError and the subscriber's error consumer.
                    val bitmap = future.get()
                    saveBitmap(context, bitmap, saveImageName + "-商品图片${index + 1}")
                }
                return true
            } else {
                return false
            }
        } ?: return false
    }

    /**
     * The grid gets a new three-column layout manager and a new adapter on every bind; the grid
     * view itself is marked not important for accessibility, while each image keeps its own
     * description.
     */
    private fun setupImageList(images: Array<String>?, glide: GlideRequests) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.images)
        if (images.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
            recyclerView.adapter = ImageListAdapter(images, glide)
        }
    }

    /**
     * Tapping a thumbnail opens PictureActivity with the whole URL array and the tapped position;
     * content descriptions number the images from 1.
     */
    class ImageListAdapter(
        private val items: Array<String>,
        private val glide: GlideRequests
    ) : RecyclerView.Adapter<ImageViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.loadImage(glide, items[position])
            holder.itemView.contentDescription = "商品图片${position + 1}"
            holder.itemView.setOnClickListener {
                it.context.startActivity(
                    PictureActivity.createIntent(
                        it.context,
                        items, "", position
                    )
                )
            }
        }

        /**
         * Each cell is a bare ImageView created in code and padded 4dp on every side.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val v = ImageView(parent.context)
            val p = parent.context.dpToPx(4F).toInt()
            v.setPadding(p, p, p, p)
            return ImageViewHolder(v)
        }
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The is-check passes for holders made by ImageListAdapter.onCreateViewHolder. The
         * thumbnail URL is the image URL with _310x310.jpg appended, so a.jpg becomes
         * a.jpg_310x310.jpg. The image is center-cropped, then given 5dp rounded corners, with the
         * refresh icon shown while loading and the error icon on failure.
         */
        fun loadImage(glide: GlideRequests, image: String) {
            if (itemView is ImageView) {
                glide.load(image + "_310x310.jpg").transform(
                    CenterCrop(), RoundedCorners(itemView.context.dpToPx(5F).toInt())
                ).placeholder(R.drawable.ic_refresh_black_24dp)
                    .error(R.drawable.ic_error_24dp).into(itemView as ImageView)
            }
        }
    }

    companion object {
        /**
         * Inflates without attaching, since RecyclerView adds the row itself.
         */
        fun create(
            parent: ViewGroup,
            glide: GlideRequests,
            copyCommentClicked: (CircleOfFriendsItem) -> Unit
        ): CircleOfFriendsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_coforfriends, parent, false)
            return CircleOfFriendsViewHolder(view, glide, copyCommentClicked)
        }
    }
}
