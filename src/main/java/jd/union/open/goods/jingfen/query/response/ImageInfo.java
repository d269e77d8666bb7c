/*
 * Wraps the UrlInfo array for a product's images; the setter stores the given reference, and the
 * getter hands back that same array, which may be null.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class ImageInfo implements Serializable{

    private UrlInfo[] imageList;

	public UrlInfo[] getImageList() {
		return this.imageList;
	}

	public void setImageList(UrlInfo[] imageList) {
		this.imageList = imageList;
	}

}
