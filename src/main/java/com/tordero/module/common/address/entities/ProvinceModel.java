/*
 * Top level of the address tree: a province name and its cities. cityList stays null until
 * setCityList is called.
 */
package com.tordero.module.common.address.entities;

import java.util.ArrayList;

public class ProvinceModel {
    private String name;
    private ArrayList<CityModel> cityList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<CityModel> getCityList() { return cityList; }
    public void setCityList(ArrayList<CityModel> cityList) { this.cityList = cityList; }
}
