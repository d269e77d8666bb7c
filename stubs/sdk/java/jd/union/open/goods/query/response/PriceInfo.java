// Stand-in for the JD union open API SDK: the price part of GoodsResp.
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    private Double price;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
