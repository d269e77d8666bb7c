/*
 * Holds a three-level category as paired id and name fields, cid1 with cid1Name through cid3 with
 * cid3Name, and is nested inside JFGoodsResp. Every field is a boxed type that stays null until
 * set, and the accessors read and write the fields without any checks.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class CategoryInfo implements Serializable{

    private Long cid1;

    private String cid1Name;

    private Long cid2;

    private String cid2Name;

    private Long cid3;

    private String cid3Name;

	public Long getCid1() {
		return this.cid1;
	}

	public String getCid1Name() {
		return this.cid1Name;
	}

	public Long getCid2() {
		return this.cid2;
	}

	public String getCid2Name() {
		return this.cid2Name;
	}

	public Long getCid3() {
		return this.cid3;
	}

	public String getCid3Name() {
		return this.cid3Name;
	}

	public void setCid1(Long cid1) {
		this.cid1 = cid1;
	}

	public void setCid1Name(String cid1Name) {
		this.cid1Name = cid1Name;
	}

	public void setCid2(Long cid2) {
		this.cid2 = cid2;
	}

	public void setCid2Name(String cid2Name) {
		this.cid2Name = cid2Name;
	}

	public void setCid3(Long cid3) {
		this.cid3 = cid3;
	}

	public void setCid3Name(String cid3Name) {
		this.cid3Name = cid3Name;
	}

}
