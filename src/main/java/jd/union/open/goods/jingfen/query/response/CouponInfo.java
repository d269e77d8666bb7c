/*
 * Wraps the Coupon array for one product; the setter keeps the caller's array reference, and the
 * getter returns that same array, which may be null.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class CouponInfo implements Serializable{

    private Coupon[] couponList;

	public Coupon[] getCouponList() {
		return this.couponList;
	}

	public void setCouponList(Coupon[] couponList) {
		this.couponList = couponList;
	}

}
