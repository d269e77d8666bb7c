/*
 * Describes one entry of CouponInfo's couponList: its link, the discount and quota amounts, a get
 * window and a use window stored as Long start and end values, and Integer codes for bindType,
 * platformType and isBest. Nothing checks that a start comes before its end, and the meaning of
 * the codes is not defined in this class.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class Coupon implements Serializable{

    private Integer bindType;

    private Double discount;

    /**
     * Because these fields start with "get", their accessors have doubled names such as
     * getGetEndTime and setGetEndTime, and a bean mapper that derives names from accessors sees
     * the property as getEndTime.
     */
    private Long getEndTime;

    private Long getStartTime;

    /**
     * isBest is an Integer rather than a Boolean, so it can hold any code or null, not just two
     * states.
     */
    private Integer isBest;

    private String link;

    private Integer platformType;

    private Double quota;

    private Long useEndTime;

    private Long useStartTime;

	public Integer getBindType() {
		return this.bindType;
	}

	public Double getDiscount() {
		return this.discount;
	}

	public Long getGetEndTime() {
		return this.getEndTime;
	}

	public Long getGetStartTime() {
		return this.getStartTime;
	}

	public Integer getIsBest() {
		return this.isBest;
	}

	public String getLink() {
		return this.link;
	}

	public Integer getPlatformType() {
		return this.platformType;
	}

	public Double getQuota() {
		return this.quota;
	}

	public Long getUseEndTime() {
		return this.useEndTime;
	}

	public Long getUseStartTime() {
		return this.useStartTime;
	}

	public void setBindType(Integer bindType) {
		this.bindType = bindType;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public void setGetEndTime(Long getEndTime) {
		this.getEndTime = getEndTime;
	}

	public void setGetStartTime(Long getStartTime) {
		this.getStartTime = getStartTime;
	}

	public void setIsBest(Integer isBest) {
		this.isBest = isBest;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPlatformType(Integer platformType) {
		this.platformType = platformType;
	}

	public void setQuota(Double quota) {
		this.quota = quota;
	}

	public void setUseEndTime(Long useEndTime) {
		this.useEndTime = useEndTime;
	}

	public void setUseStartTime(Long useStartTime) {
		this.useStartTime = useStartTime;
	}

}
