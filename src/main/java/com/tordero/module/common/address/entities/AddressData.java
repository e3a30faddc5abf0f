/*
 * Serializable value object for one address, filled through plain setters; getTotalAddress joins
 * the four location parts into one string.
 */
package com.tordero.module.common.address.entities;

import java.io.Serializable;

/**
 * A delivery address of the user; identityCardId is needed for cross-border (haitao) orders.
 */
public class AddressData implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String fullName;
    private String mobilePhone;
    private String prov;
    private String city;
    private String area;
    private String address;
    private String identityCardId;
    /**
     * A Boolean rather than a boolean, so it stays null when never set, and getIsDefault can
     * return null.
     */
    private Boolean isDefault;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getMobilePhone() { return mobilePhone; }
    public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }
    public String getProv() { return prov; }
    public void setProv(String prov) { this.prov = prov; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIdentityCardId() { return identityCardId; }
    public void setIdentityCardId(String identityCardId) { this.identityCardId = identityCardId; }
    public Boolean getIsDefault() { return isDefault; }
    public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }

    /** Province, city, district and street as one line. */
    public String getTotalAddress() {
        // Plain concatenation with no separators; a null part shows as the text null. Example:
        // prov A, city B, area null and address C give ABnullC.
        return prov + city + area + address;
    }
}
