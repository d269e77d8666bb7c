/*
 * Returns one shared transparent drawable for every HTML image source.
 */
package net.evnotec.letao.view

import android.text.Html

/**
 * HTML图片加载
 */
class EmptyImageGetter : Html.ImageGetter {
    override fun getDrawable(source: String?) = emptyDrawable
}
