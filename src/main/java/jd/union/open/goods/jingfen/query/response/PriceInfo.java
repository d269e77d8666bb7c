/*
 * Groups a product's price with lowestPrice, lowestCouponPrice and an Integer lowestPriceType
 * code. The class stores these values as given and computes none of them, so it does not guarantee
 * any ordering, such as lowestPrice not exceeding price.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class PriceInfo implements Serializable{

    private Double lowestCouponPrice;

    private Double lowestPrice;

    private Integer lowestPriceType;

    private Double price;

	public Double getLowestCouponPrice() {
		return this.lowestCouponPrice;
	}

	public Double getLowestPrice() {
		return this.lowestPrice;
	}

	public Integer getLowestPriceType() {
		return this.lowestPriceType;
	}

	public Double getPrice() {
		return this.price;
	}

	public void setLowestCouponPrice(Double lowestCouponPrice) {
		this.lowestCouponPrice = lowestCouponPrice;
	}

	public void setLowestPrice(Double lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public void setLowestPriceType(Integer lowestPriceType) {
		this.lowestPriceType = lowestPriceType;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
