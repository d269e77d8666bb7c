/*
 * Models one product entry in the data array of UnionOpenGoodsJingfenQueryResponse. Scalar fields
 * hold identifiers, names, brand, counts and flags. Category, commission, coupon, image,
 * PinGouInfo, price, resource, seckill and shop details sit in separate nested objects. Every
 * field is a boxed value, an object or an array that starts as null, so any part may be absent. A
 * chained read such as getPriceInfo().getPrice() therefore needs a null check at each step.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class JFGoodsResp implements Serializable{

    private String brandCode;

    private String brandName;

    private CategoryInfo categoryInfo;

    /**
     * comments is a Long count that stays null when it is not supplied, so unboxing it straight
     * into a long throws a NullPointerException.
     */
    private Long comments;

    private CommissionInfo commissionInfo;

    private CouponInfo couponInfo;

    private Double goodCommentsShare;

    private ImageInfo imageInfo;

    /**
     * Two separate 30-day order counts are kept, this one and inOrderCount30DaysSku below; nothing
     * here derives one from the other, so each must be read through its own accessor.
     */
    private Long inOrderCount30Days;

    private Long inOrderCount30DaysSku;

    /**
     * isHot is an Integer code rather than a Boolean, so it can be null or hold values other than
     * two states.
     */
    private Integer isHot;

    /**
     * jxFlags is an Integer array whose elements may themselves be null; getJxFlags returns the
     * stored array itself, so changes made to it through that reference show up in this object.
     */
    private Integer[] jxFlags;

    private String materialUrl;

    private String owner;

    private PinGouInfo pinGouInfo;

    private PriceInfo priceInfo;

    private ResourceInfo resourceInfo;

    private SeckillInfo seckillInfo;

    private ShopInfo shopInfo;

    /**
     * skuId and spuid are independent Long identifiers, and nothing in this class links one to the
     * other.
     */
    private Long skuId;

    private String skuName;

    private Long spuid;

	public String getBrandCode() {
		return this.brandCode;
	}

	public String getBrandName() {
		return this.brandName;
	}

	public CategoryInfo getCategoryInfo() {
		return this.categoryInfo;
	}

	public Long getComments() {
		return this.comments;
	}

	public CommissionInfo getCommissionInfo() {
		return this.commissionInfo;
	}

	public CouponInfo getCouponInfo() {
		return this.couponInfo;
	}

	public Double getGoodCommentsShare() {
		return this.goodCommentsShare;
	}

	public ImageInfo getImageInfo() {
		return this.imageInfo;
	}

	public Long getInOrderCount30Days() {
		return this.inOrderCount30Days;
	}

	public Long getInOrderCount30DaysSku() {
		return this.inOrderCount30DaysSku;
	}

	public Integer getIsHot() {
		return this.isHot;
	}

	public Integer[] getJxFlags() {
		return this.jxFlags;
	}

	public String getMaterialUrl() {
		return this.materialUrl;
	}

	public String getOwner() {
		return this.owner;
	}

	public PinGouInfo getPinGouInfo() {
		return this.pinGouInfo;
	}

	public PriceInfo getPriceInfo() {
		return this.priceInfo;
	}

	public ResourceInfo getResourceInfo() {
		return this.resourceInfo;
	}

	public SeckillInfo getSeckillInfo() {
		return this.seckillInfo;
	}

	public ShopInfo getShopInfo() {
		return this.shopInfo;
	}

	public Long getSkuId() {
		return this.skuId;
	}

	public String getSkuName() {
		return this.skuName;
	}

	public Long getSpuid() {
		return this.spuid;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCategoryInfo(CategoryInfo categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	public void setComments(Long comments) {
		this.comments = comments;
	}

	public void setCommissionInfo(CommissionInfo commissionInfo) {
		this.commissionInfo = commissionInfo;
	}

	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public void setGoodCommentsShare(Double goodCommentsShare) {
		this.goodCommentsShare = goodCommentsShare;
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	public void setInOrderCount30Days(Long inOrderCount30Days) {
		this.inOrderCount30Days = inOrderCount30Days;
	}

	public void setInOrderCount30DaysSku(Long inOrderCount30DaysSku) {
		this.inOrderCount30DaysSku = inOrderCount30DaysSku;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public void setJxFlags(Integer[] jxFlags) {
		this.jxFlags = jxFlags;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPinGouInfo(PinGouInfo pinGouInfo) {
		this.pinGouInfo = pinGouInfo;
	}

	public void setPriceInfo(PriceInfo priceInfo) {
		this.priceInfo = priceInfo;
	}

	public void setResourceInfo(ResourceInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	public void setSeckillInfo(SeckillInfo seckillInfo) {
		this.seckillInfo = seckillInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setSpuid(Long spuid) {
		this.spuid = spuid;
	}

}
