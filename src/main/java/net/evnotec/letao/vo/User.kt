package net.evnotec.letao.vo

/**
 * Holds the current account's id, points, nickname, amount, invite code and invited flag.
 */
class User {
    // 用户ID
    var userId: Int = 0
    // 积分
    var points: Int = 0
    // 当前账号昵称
    var nickname: String? = null
    var amount: Long = 0
    // 邀请码
    var inviteCode: String? = null
    // 是否被邀请
    var invitedFlag = false
    /**
     * Leaves invitedFlag out of the text.
     */
    override fun toString(): String {
        return "User(userId=$userId, points=$points, nickname=$nickname, amount=$amount, inviteCode=$inviteCode)"
    }
}
