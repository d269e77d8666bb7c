/*
 * Holds four int constants filling 0x7f0b0000 to 0x7f0b0003, whose numeric order follows
 * alphabetical name order rather than listing order.
 */
package net.evnotec.letao;

public final class R$interpolator {
    public static final int mtrl_fast_out_linear_in=0x7f0b0000;
    public static final int mtrl_fast_out_slow_in=0x7f0b0001;
    public static final int mtrl_linear_out_slow_in=0x7f0b0003;
    public static final int mtrl_linear=0x7f0b0002;
}
