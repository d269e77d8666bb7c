package net.evnotec.letao.view

import android.content.Context
import android.util.AttributeSet

/**
 * Banner image with the rounded corners of RoundImageView.
 */
class NiceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs)
