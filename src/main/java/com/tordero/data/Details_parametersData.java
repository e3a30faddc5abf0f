/*
 * Holds one product's parameter table as eight strings: attribution, category, skin, brand
 * nationality, English name, applicable people, application parts and specifications. Each value
 * sits in a public capitalized field that its getter and setter also read and write, so either
 * route reaches the same value. Nothing is validated or formatted.
 */
package com.tordero.data;

import java.io.Serializable;

public class Details_parametersData implements Serializable
{
	public String Attribution;
	public String Category;
	public String Skin;
	public String Brand_nationality;
	public String English_name;
	public String Applicable_people;
	public String Application_of_parts;
	public String Specifications;
	public String getAttribution()
	{
		return Attribution;
	}
	/**
	 * The assignment needs no this. because the parameter is lowercase while the field starts with
	 * a capital, so the names do not clash; the same holds for the setters below.
	 */
	public void setAttribution(String attribution)
	{
		Attribution = attribution;
	}
	public String getCategory()
	{
		return Category;
	}
	public void setCategory(String category)
	{
		Category = category;
	}
	public String getSkin()
	{
		return Skin;
	}
	public void setSkin(String skin)
	{
		Skin = skin;
	}
	public String getBrand_nationality()
	{
		return Brand_nationality;
	}
	public void setBrand_nationality(String brand_nationality)
	{
		Brand_nationality = brand_nationality;
	}
	public String getEnglish_name()
	{
		return English_name;
	}
	public void setEnglish_name(String english_name)
	{
		English_name = english_name;
	}
	public String getApplicable_people()
	{
		return Applicable_people;
	}
	public void setApplicable_people(String applicable_people)
	{
		Applicable_people = applicable_people;
	}
	public String getApplication_of_parts()
	{
		return Application_of_parts;
	}
	public void setApplication_of_parts(String application_of_parts)
	{
		Application_of_parts = application_of_parts;
	}
	public String getSpecifications()
	{
		return Specifications;
	}
	public void setSpecifications(String specifications)
	{
		Specifications = specifications;
	}
	
		
	
}
