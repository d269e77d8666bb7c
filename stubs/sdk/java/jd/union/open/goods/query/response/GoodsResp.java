// Stand-in for the JD union open API SDK: a goods-query result bean, with the fields the app reads.
// Plain getters and setters, so Gson fills it from the server's JSON.
package jd.union.open.goods.query.response;

import java.io.Serializable;

/**
 * Holds only eight fields, so Gson drops the commissionInfo, shopInfo and comment counts that
 * jdJson sends, although the SDK class does carry them.
 */
public class GoodsResp implements Serializable {
    private Long skuId;
    private String skuName;
    private String owner;
    private String materialUrl;
    private Long inOrderCount30Days;
    private PriceInfo priceInfo;
    private ImageInfo imageInfo;
    private CouponInfo couponInfo;

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public Long getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public void setInOrderCount30Days(Long inOrderCount30Days) {
        this.inOrderCount30Days = inOrderCount30Days;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }
}
