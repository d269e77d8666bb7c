/*
 * Plain holder for one inviter's user id, nickname, invite time and phone.
 */
package net.evnotec.letao.vo

/**
 * 邀请人
 */
class Invite{
     var userId:Int=0
     var nickname:String?=null
     var inviteTime:String?=null
     var phone:String?=null
}
