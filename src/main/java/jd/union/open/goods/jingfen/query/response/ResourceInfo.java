/*
 * Pairs an Integer eliteId with its eliteName; the two are set separately, so one can be null
 * while the other is filled.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class ResourceInfo implements Serializable{

    private Integer eliteId;

    private String eliteName;

	public Integer getEliteId() {
		return this.eliteId;
	}

	public String getEliteName() {
		return this.eliteName;
	}

	public void setEliteId(Integer eliteId) {
		this.eliteId = eliteId;
	}

	public void setEliteName(String eliteName) {
		this.eliteName = eliteName;
	}

}
