package net.evnotec.letao.vo

/**
 * 公开课
 */
class Lesson(var title: String?, var imgUrl: String?, var url: String?, var summary: String?, var createTime: String?) {
}
