// Stand-in for the JD union open API SDK: the image list of GoodsResp.
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private UrlInfo[] imageList;

    public UrlInfo[] getImageList() {
        return imageList;
    }

    public void setImageList(UrlInfo[] imageList) {
        this.imageList = imageList;
    }
}
