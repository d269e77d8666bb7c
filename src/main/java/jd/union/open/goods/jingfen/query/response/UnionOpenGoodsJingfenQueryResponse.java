/*
 * Top-level result of the goods query: it extends AbstractResponse and adds a result code, a
 * message, a totalCount and the data array of JFGoodsResp items, all nullable and set only through
 * the setters.
 */
package jd.union.open.goods.jingfen.query.response;

import com.jd.open.api.sdk.response.AbstractResponse;

import java.io.Serializable;

public class UnionOpenGoodsJingfenQueryResponse extends AbstractResponse implements Serializable{

    private Integer code;

    private JFGoodsResp[] data;

    private String message;

    /**
     * totalCount is stored apart from data, and nothing here ties it to data.length, so the two
     * can differ.
     */
    private Long totalCount;

	public Integer getCode() {
		return this.code;
	}

	public JFGoodsResp[] getData() {
		return this.data;
	}

	public String getMessage() {
		return this.message;
	}

	public Long getTotalCount() {
		return this.totalCount;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setData(JFGoodsResp[] data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

}
