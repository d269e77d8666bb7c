/*
 * Holds a product's pingou details: pingouPrice, pingouUrl, pingouTmCount and a time window given
 * by Long start and end values. As in the other response types, every field is nullable and
 * changes only through its setter, and nothing checks that pingouStartTime comes before
 * pingouEndTime.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class PinGouInfo implements Serializable{

    private Long pingouEndTime;

    private Double pingouPrice;

    private Long pingouStartTime;

    private Long pingouTmCount;

    private String pingouUrl;

	public Long getPingouEndTime() {
		return this.pingouEndTime;
	}

	public Double getPingouPrice() {
		return this.pingouPrice;
	}

	public Long getPingouStartTime() {
		return this.pingouStartTime;
	}

	public Long getPingouTmCount() {
		return this.pingouTmCount;
	}

	public String getPingouUrl() {
		return this.pingouUrl;
	}

	public void setPingouEndTime(Long pingouEndTime) {
		this.pingouEndTime = pingouEndTime;
	}

	public void setPingouPrice(Double pingouPrice) {
		this.pingouPrice = pingouPrice;
	}

	public void setPingouStartTime(Long pingouStartTime) {
		this.pingouStartTime = pingouStartTime;
	}

	public void setPingouTmCount(Long pingouTmCount) {
		this.pingouTmCount = pingouTmCount;
	}

	public void setPingouUrl(String pingouUrl) {
		this.pingouUrl = pingouUrl;
	}

}
