// Stand-in for the JD union open API SDK: one image URL of ImageInfo.
package jd.union.open.goods.query.response;

import java.io.Serializable;

public class UrlInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
