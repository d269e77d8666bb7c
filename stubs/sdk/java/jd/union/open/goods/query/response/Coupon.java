// Stand-in for the JD union open API SDK: one coupon (discount, the quota it needs, its link, and
// isBest = 1 for the best one).
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class Coupon implements Serializable {
    private Double discount;
    private Double quota;
    private String link;
    private Integer isBest;

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getQuota() {
        return quota;
    }

    public void setQuota(Double quota) {
        this.quota = quota;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getIsBest() {
        return isBest;
    }

    public void setIsBest(Integer isBest) {
        this.isBest = isBest;
    }
}
