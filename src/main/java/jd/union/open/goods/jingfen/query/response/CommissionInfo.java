/*
 * Carries three commission figures for one product, commission, commissionShare and
 * couponCommission, as nullable Double values held by JFGoodsResp. The accessors pass the values
 * in and out unchanged; nothing here computes or enforces any relation between the three.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class CommissionInfo implements Serializable{

    private Double commission;

    private Double commissionShare;

    private Double couponCommission;

	public Double getCommission() {
		return this.commission;
	}

	public Double getCommissionShare() {
		return this.commissionShare;
	}

	public Double getCouponCommission() {
		return this.couponCommission;
	}

	public void setCommission(Double commission) {
		this.commission = commission;
	}

	public void setCommissionShare(Double commissionShare) {
		this.commissionShare = commissionShare;
	}

	public void setCouponCommission(Double couponCommission) {
		this.couponCommission = couponCommission;
	}

}
