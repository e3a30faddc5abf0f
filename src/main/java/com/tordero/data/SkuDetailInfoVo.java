/*
 * Carries a set of descriptive text attributes plus an spuId for one item as a serializable bean.
 * Every field is private and reached only through its getter and setter, which store and return
 * the value with no checks, so an attribute never set reads as null.
 */
package com.tordero.data;

import java.io.Serializable;

public class SkuDetailInfoVo implements Serializable  {
    /**
     * Pinned to 1L, so a serialized instance is accepted on reading as long as this number is
     * unchanged, even if fields have been added or removed since it was written.
     */
    private static final long serialVersionUID = 1L;
    private String skin;
    private String brand_nation;
    private String eh_name;
    private String applicable_people;
    private String application_part;
    private String spec;
    private String attribution;
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getBrand_nation() {
        return brand_nation;
    }

    public void setBrand_nation(String brand_nation) {
        this.brand_nation = brand_nation;
    }

    public String getEh_name() {
        return eh_name;
    }

    public void setEh_name(String eh_name) {
        this.eh_name = eh_name;
    }

    public String getApplicable_people() {
        return applicable_people;
    }

    public void setApplicable_people(String applicable_people) {
        this.applicable_people = applicable_people;
    }

    public String getApplication_part() {
        return application_part;
    }

    public void setApplication_part(String application_part) {
        this.application_part = application_part;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    private String spuId;

}
