/*
 * Carries a product's seckill data: seckillPrice beside seckillOriPrice, and a window bounded by
 * the Long values seckillStartTime and seckillEndTime. No discount or remaining time is derived
 * here, so any such figure has to be built from these four fields, and each of them may be null.
 */
package jd.union.open.goods.jingfen.query.response;

import java.io.Serializable;

public class SeckillInfo implements Serializable{

    private Long seckillEndTime;

    private Double seckillOriPrice;

    private Double seckillPrice;

    private Long seckillStartTime;

	public Long getSeckillEndTime() {
		return this.seckillEndTime;
	}

	public Double getSeckillOriPrice() {
		return this.seckillOriPrice;
	}

	public Double getSeckillPrice() {
		return this.seckillPrice;
	}

	public Long getSeckillStartTime() {
		return this.seckillStartTime;
	}

	public void setSeckillEndTime(Long seckillEndTime) {
		this.seckillEndTime = seckillEndTime;
	}

	public void setSeckillOriPrice(Double seckillOriPrice) {
		this.seckillOriPrice = seckillOriPrice;
	}

	public void setSeckillPrice(Double seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public void setSeckillStartTime(Long seckillStartTime) {
		this.seckillStartTime = seckillStartTime;
	}

}
