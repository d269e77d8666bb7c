/*
 * Three non-null device strings, each starting empty, with equality and hashing by value.
 */
package net.evnotec.letao.vo

class GuessLikeDeviceInfo {
    var deviceType: String = ""
    var deviceEncrypt: String = ""
    var deviceValue: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance never equals a base one.
        if (javaClass != other?.javaClass) return false

        other as GuessLikeDeviceInfo

        if (deviceType != other.deviceType) return false
        if (deviceEncrypt != other.deviceEncrypt) return false
        if (deviceValue != other.deviceValue) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = deviceType.hashCode()
        result = 31 * result + deviceEncrypt.hashCode()
        result = 31 * result + deviceValue.hashCode()
        return result
    }
}
