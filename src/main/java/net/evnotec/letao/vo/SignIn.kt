package net.evnotec.letao.vo

/**
 * Sign-in state: whether today's sign-in happened, the streak, the total points and the points
 * that today's sign-in gave.
 */
class SignIn {
    var signFlag: Boolean = false
    var signDays: Int = 0
    var points: Int = 0
    var currentPoints: Int = 0
}
