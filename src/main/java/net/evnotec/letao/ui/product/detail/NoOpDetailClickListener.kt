package net.evnotec.letao.ui.product.detail

/**
 * A no-op listener for [ProductDetailViewHolder] when no click events are required.
 */
internal object NoOpDetailClickListener : (Long) -> Unit {
    /**
     * The id is ignored, so detail rows here react to no click.
     */
    override fun invoke(p1: Long) {

    }
}
