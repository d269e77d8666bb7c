/*
 * Holds one withdrawal record and implements Parcelable so it can be written to and rebuilt from
 * an Android Parcel. writeToParcel and the Parcel constructor handle the same ten fields in the
 * same order and with the same types, because a Parcel is read back in sequence. CREATOR is what
 * the platform calls to rebuild records.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class WithdrawRecord() : Parcelable {
    // 提现的单号
    var transId: String? = null
    // 提现的金额
    var amount: Long = 0
    // 提现的账号
    var account: String? = null
    // 提现的手机号
    var phone: String? = null
    // 提现的姓名
    var name: String? = null
    // 提现的时间
    var transTime: String? = null
    /**
     * 状态：1提现处理中，2提现成功，3提现失败
     * 参考：WithdrawRecordKt
     */
    var status: Int = -1
    // 备注
    var remark: String? = null
    // 支付宝订单号
    var zfbOrderId: String? = null
    // 支付宝交易时间
    var zfbTransDate: String? = null

    /**
     * Must read in the order writeToParcel writes; a mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        transId = parcel.readString()
        amount = parcel.readLong()
        account = parcel.readString()
        phone = parcel.readString()
        name = parcel.readString()
        transTime = parcel.readString()
        status = parcel.readInt()
        remark = parcel.readString()
        zfbOrderId = parcel.readString()
        zfbTransDate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transId)
        parcel.writeLong(amount)
        parcel.writeString(account)
        parcel.writeString(phone)
        parcel.writeString(name)
        parcel.writeString(transTime)
        parcel.writeInt(status)
        parcel.writeString(remark)
        parcel.writeString(zfbOrderId)
        parcel.writeString(zfbTransDate)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<WithdrawRecord> {
        override fun createFromParcel(parcel: Parcel): WithdrawRecord {
            return WithdrawRecord(parcel)
        }

        /**
         * Slots start null until the platform fills them.
         */
        override fun newArray(size: Int): Array<WithdrawRecord?> {
            return arrayOfNulls(size)
        }
    }


}
