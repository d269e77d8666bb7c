package net.evnotec.letao.vo

/**
 * Plain mutable holder. Every field starts null except the presale times, so an absent value reads
 * as null. Flag fields such as is_brand stay strings, and their own notes say they can be empty.
 */
class HaoDanKuItem {
    var activity_type: String? = null
    var activityid: String? = null
    var coupon_condition: String? = null
    var couponendtime: String? = null
    var couponexplain: String? = null
    var couponmoney: String? = null
    var couponnum: String? = null
    var couponreceive: String? = null
    var couponreceive2: String? = null
    var couponstarttime: String? = null
    var couponsurplus: String? = null
    var couponurl: String? = null
    var cuntao: String? = null//村淘推广费
    var deposit: String? = null//保证金, ,预售下定金额
    var deposit_deduct: String? = null//保证金 ,预售膨胀金额
    var discount: String? = null//商品折扣
    var down_type: String? = null//1：来源于万能商品下载模板    2：来源于官方活动
    var end_time: String? = null
    var fqcat: String? = null//叶子类目
    var general_index: String? = null//综合指数
    var guide_article: String? = null//文章指南
    var is_brand: String? = null//is_brand : 0       非万能商品下载为“空”    是否品牌 1是品牌，0不是
    var is_explosion: String? = null//is_explosion : 0    是否爆款 1是爆款，0不是
    var is_live: String? = null//is_live : 0         是否生活 1是生活，0不是
    var is_shipping: String? = null//is_shipping : 0     是否包邮 1是包邮，0不是
    var isquality: String? = null//品质值    quality=质量高
    var itemdesc: String? = null//商品描述
    var itemendprice: String? = null//优惠价/券后价
    var itemid: String? = null//商品ID
    var itempic: String? = null//商品主图
    var itempic_copy: String? = null//宝贝白底图
    var itemprice: String? = null//商品标价
    var itemsale: String? = null//月销量
    var itemsale2: String? = null//商品价区间
    var itemshorttitle: String? = null//商品短标题
    var itemtitle: String? = null//商品名称
    var me: String? = null//me : 1               非万能商品下载为“空”    一键铺货字段: 0：不支持，1：支持
    var online_users: String? = null
    var original_article: String? = null//商品原始文案
    var original_img: String? = null//原始主图
    var planlink: String? = null//计划链接
    /**
     * The four presale times are Int and default to 0, so a missing time reads as 0, not null.
     */
    var presale_end_time: Int = 0//预售结束时间
    var presale_start_time: Int = 0//预售开始时间
    var presale_tail_end_time: Int = 0//预售尾款支付结束时间
    var presale_tail_start_time: Int = 0//预售尾款支付开始时间
    var product_id: String? = null//官方库id
    var report_status: String? = null//清理状态
    var seller_id: String? = null//店主id
    var seller_name: String? = null//商家名称        非万能商品下载为“空”
    var sellernick: String? = null//掌柜旺旺
    var shopid: String? = null//店铺id
    var shopname: String? = null//店铺名称
    var shoptype: String? = null//商家类型
    var son_category: String? = null
    var start_time: String? = null
    var starttime: String? = null
    var taobao_image: String? = null//无线详情图
    var tkmoney: String? = null//淘客金额
    var tkrates: String? = null//淘客比例
    var tktype: String? = null//优惠券批量领取 3:支持券金分离的优惠券
    var todaycouponreceive: String? = null
    var todaysale: String? = null
    var userid: String? = null//用户id
    var videoid: String? = null//视频id
    var xid: String? = null//系统字段

    fun toProduct(): Product {
        return Product()
    }
}
