/*
 * Declares the app Glide module so the annotation processor generates GlideApp.
 */
package net.evnotec.letao

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class LetaoAppGlideModule : AppGlideModule() {}
