/*
 * Holds one shipping address as a mutable bean that is passed between components as a Parcelable
 * and compared by value. Each region level keeps its name and its code side by side, and
 * getFullAddr joins the names and the detail line into one display string. The parcel constructor
 * and writeToParcel must keep the same field order, and equals and hashCode must keep covering the
 * same thirteen fields.
 */
package net.evnotec.letao.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A shipping address. Each region level carries its name and its area code; provice is the
 * province name.
 */
public class ShippingAddress implements Parcelable {
    private long id;
    private String name;
    private String phone;
    private String provice;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String area;
    private String areaCode;
    private String street;
    private String streetCode;
    private String addrDetail;
    private boolean defaultAddr;

    /**
     * Empty constructor, so that an address can be built field by field through its setters.
     */
    public ShippingAddress() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If the two swap, every
     * later value shifts, and for example city would be read into provinceCode.
     */
    protected ShippingAddress(Parcel in) {
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        provice = in.readString();
        provinceCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        area = in.readString();
        areaCode = in.readString();
        street = in.readString();
        streetCode = in.readString();
        addrDetail = in.readString();
        // defaultAddr travels as a byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        defaultAddr = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provice);
        dest.writeString(provinceCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(area);
        dest.writeString(areaCode);
        dest.writeString(street);
        dest.writeString(streetCode);
        dest.writeString(addrDetail);
        dest.writeByte((byte) (defaultAddr ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a ShippingAddress from a parcel.
     */
    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel in) {
            return new ShippingAddress(in);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    /**
     * Province, city, district, street and detail joined with no separator; missing parts are
     * left out.
     */
    public String getFullAddr() {
        StringBuilder sb = new StringBuilder();
        // The order is province, city, district, street, detail. For example, "Zhejiang",
        // "Hangzhou", null, null, "No. 5" gives "ZhejiangHangzhouNo. 5".
        for (String part : new String[]{provice, city, area, street, addrDetail}) {
            // Only null is skipped; an empty part adds nothing anyway.
            if (part != null) {
                sb.append(part);
            }
        }
        // With every part null the result is an empty string, not null.
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and also accepts subclasses.
        if (!(o instanceof ShippingAddress)) return false;
        ShippingAddress that = (ShippingAddress) o;
        // Primitives compare with ==, and Objects.equals counts two nulls as equal.
        return id == that.id && defaultAddr == that.defaultAddr
                && Objects.equals(name, that.name)
                && Objects.equals(phone, that.phone)
                && Objects.equals(provice, that.provice)
                && Objects.equals(provinceCode, that.provinceCode)
                && Objects.equals(city, that.city)
                && Objects.equals(cityCode, that.cityCode)
                && Objects.equals(area, that.area)
                && Objects.equals(areaCode, that.areaCode)
                && Objects.equals(street, that.street)
                && Objects.equals(streetCode, that.streetCode)
                && Objects.equals(addrDetail, that.addrDetail);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes id and defaultAddr and hashes all thirteen fields, so addresses that
        // are equal always hash alike.
        return Objects.hash(id, name, phone, provice, provinceCode, city, cityCode, area, areaCode, street, streetCode, addrDetail, defaultAddr);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public boolean getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(boolean defaultAddr) {
        this.defaultAddr = defaultAddr;
    }
}
