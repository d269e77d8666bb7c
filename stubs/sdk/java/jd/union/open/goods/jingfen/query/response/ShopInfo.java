// Stand-in for the JD union open API SDK: the shop part of the jingfen JFGoodsResp (used only as a type).
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class ShopInfo implements Serializable {
}
