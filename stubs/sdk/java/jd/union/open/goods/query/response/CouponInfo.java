// Stand-in for the JD union open API SDK: the coupon list of GoodsResp.
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private Coupon[] couponList;

    public Coupon[] getCouponList() {
        return couponList;
    }

    public void setCouponList(Coupon[] couponList) {
        this.couponList = couponList;
    }
}
