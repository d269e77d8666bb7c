/*
 * Shows a full-screen, swipeable banner of product pictures passed in by URL, and lets the user
 * save the current picture or all of them. createIntent packs the URL array, a title and a start
 * position into extras. onCreate reads them back, sizes the banner to the array, and supplies a
 * callback that builds square PhotoView pages and loads each URL with Glide. The download button
 * checks storage permission, then opens a two-item dialog. Each choice saves on an IO thread and
 * reports the result by toast on the main thread.
 */
package net.evnotec.letao.ui.product.detail

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.get
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.GlideApp
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.util.hasStoragePermission
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.RecyclerBanner
import net.evnotec.letao.view.photoview.PhotoView
import pub.devrel.easypermissions.EasyPermissions

class PictureActivity : DefaultStatusActivity() {
    /**
     * Set in onCreate once the URL extra is known to exist; shared by page binding and by the bulk
     * fetch in saveAllPictures.
     */
    private lateinit var glideRequests: GlideRequests

    companion object {
        @JvmOverloads
        fun createIntent(context: Context, pictures: Array<String>, title: String?, position: Int = 0): Intent {
            val intent = Intent(context, PictureActivity::class.java)
            // These extra keys must match the ones read in onCreate, saveCurrentPicture and
            // showSaveOptions.
            intent.putExtra("banner_items", pictures)
            intent.putExtra("banner_title", title)
            intent.putExtra("position", position)
            return intent
        }
    }

    /**
     * Asks only for read access to external storage, with request code 100; the string is the
     * rationale EasyPermissions can show.
     */
    private fun requestStoragePermission() {
        // Do not have the permission of storage. Request it.
        EasyPermissions.requestPermissions(
            this, "保存图片需要访问存储卡权限",
            100, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Takes the bitmap from the banner's first child view and saves it under the intent's title
     * off the main thread; saveBitmap's result counts as success only when it is neither null nor
     * empty.
     */
    private fun saveCurrentPicture() {
        val item =
            findViewById<RecyclerBanner>(R.id.banner_product).recyclerView[0]
        // A page that is not a PhotoView has no drawable to read, so the failure toast is shown at
        // once.
        if (item is PhotoView) {
            val bitmap = item.drawable.toBitmap()
            // The observable emits one value; subscribeOn moves the save to the IO scheduler and
            // observeOn brings the result to the main thread for the toast.
            Observable.create<Boolean> {
                it.onNext(
                    !saveBitmap(
                        applicationContext,
                        bitmap,
                        intent.getStringExtra("banner_title")
                    ).isNullOrEmpty()
                )
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError { showToastResId(applicationContext, R.string.download_fail) }
                .subscribe({
                    if (it)
                        showToast(applicationContext, getString(R.string.download_success))
                    else
                        showToastResId(applicationContext, R.string.download_fail)
                }, { /* doOnError has already shown download_fail. */ })
        } else {
            showToastResId(applicationContext, R.string.download_fail)
        }
    }

    /**
     * Uses a ListView inside the dialog so the rows use the app's text_list_item layout; position
     * 0 saves the current picture and position 1 saves every URL.
     */
    private fun showSaveOptions() {
        val builder = AlertDialog.Builder(this, R.style.SimpleDialog)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(
            this, R.layout.text_list_item, R.id.text1, arrayOf(
                "保存当前图片",
                "保存全部"
            )
        )
        val dialog = builder.setView(listView)
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        // The listener is attached after create() so it can dismiss the same dialog; it dismisses
        // in both cases while the save goes on in the background.
        listView.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> saveCurrentPicture()
                1 -> {
                    // Same thread hop as saveCurrentPicture, needed because saveAllPictures blocks
                    // on each Glide fetch.
                    Observable.create<Boolean> {
                        it.onNext(
                            saveAllPictures(
                                applicationContext,
                                intent.getStringArrayExtra("banner_items"),
                                intent.getStringExtra("banner_title")
                            )
                        )
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnError { showToastResId(applicationContext, R.string.download_fail) }
                        .subscribe({
                            if (it)
                                showToast(applicationContext, getString(R.string.download_success))
                            else
                                showToastResId(applicationContext, R.string.download_fail)
                        }, { /* doOnError has already shown download_fail. */ })
                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_picture)

        // Without the URL array there is nothing to show, so the activity closes and returns
        // before Glide or any listener is set up.
        val pictures = intent.getStringArrayExtra("banner_items") ?: run { finish(); return }
        glideRequests = GlideApp.with(this)

        // Count first, then refresh, then the start position (default 0), so the position is
        // applied once the banner knows how many pages exist.
        findViewById<RecyclerBanner>(R.id.banner_product).setBannerCount(pictures.size)
        findViewById<RecyclerBanner>(R.id.banner_product).notifyDataSetChanged()
        findViewById<RecyclerBanner>(R.id.banner_product).setCurrentItem(intent.getIntExtra("position", 0))
        findViewById<RecyclerBanner>(R.id.banner_product).setRecyclerBannerCallback(object :
            RecyclerBanner.BannerCallback {
            // Each page is a square as wide as the display, e.g. a 1080-pixel-wide screen gives
            // 1080×1080 pages.
            override fun createView(parent: ViewGroup): View {
                val pictureView = PhotoView(this@PictureActivity)
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                val lp = pictureView.layoutParams
                    ?: ViewGroup.LayoutParams(dm.widthPixels, dm.widthPixels)
                lp.height = dm.widthPixels
                lp.width = dm.widthPixels
                pictureView.layoutParams = lp
                return pictureView
            }

            override fun bindView(position: Int, bannerView: View) {
                if (bannerView is PhotoView) {
                    // position indexes the URL array directly; the content description is 1-based,
                    // so page 0 is labelled with number 1.
                    pictures[position].apply {
                        bannerView.contentDescription = "商品图片${position + 1}"
                        glideRequests.load(this)
                            .centerCrop()
                            .placeholder(R.drawable.image_default)
                            .error(R.drawable.error_image)
                            .into(bannerView)
                    }
                }
            }
        })

        findViewById<ImageView>(R.id.buttonDownload).setOnClickListener {
            // Without permission only the request is made; the user must tap again to reach the
            // dialog.
            if (applicationContext.hasStoragePermission()) {
                showSaveOptions()
            } else {
                requestStoragePermission()
            }
        }

        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
    }

    /**
     * Returns false for a null or empty array. Otherwise it fetches each URL through
     * submit().get(), which blocks, so it must run off the main thread; an exception from get()
     * reaches the caller's error handler.
     */
    private fun saveAllPictures(context: Context, pictures: Array<String>?, title: String?): Boolean {
        if (pictures.isNullOrEmpty())
            return false
        var picTitle: String
        pictures.forEachIndexed { index, url ->
            val futureTarget = glideRequests
                .asBitmap()
                .load(url)
                .submit()
            val bitmap = futureTarget.get()

            // Each title is the shared title plus a 1-based index, e.g. index 2 gives a name
            // ending in 3.
            picTitle = "$title-商品图片${index + 1}"
            saveBitmap(context, bitmap, picTitle)
        }
        return true
    }
}
