/*
 * Builds a province, city and district tree from the SAX events of an address XML document. A
 * start tag for province, city or district creates a fresh model named from its first attribute.
 * The matching end tag appends that model to the current parent's list, and each closed province
 * goes into the list returned by getProvinces. Districts must therefore sit inside cities, and
 * cities inside provinces, for the tree to link up.
 */
package com.tordero.module.common.address;

import com.tordero.module.common.address.entities.CityModel;
import com.tordero.module.common.address.entities.DistrictModel;
import com.tordero.module.common.address.entities.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddressXmlHandler extends DefaultHandler {
	private List<ProvinceModel> provinces = new ArrayList<>();
	/**
	 * These working models are replaced on each matching start tag and read on end tags, so an
	 * element is attached to whichever parent model was opened most recently.
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();

	public List<ProvinceModel> getProvinces() {
		return this.provinces;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qname, Attributes attr) throws SAXException {
		if (qname.equals("province")) {
			this.currentProvince = new ProvinceModel();
			this.currentProvince.setName(attr.getValue(0));
			this.currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qname.equals("city")) {
			this.currentCity = new CityModel();
			this.currentCity.setName(attr.getValue(0));
			this.currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qname.equals("district")) {
			this.currentDistrict = new DistrictModel();
			this.currentDistrict.setName(attr.getValue(0));
			// The zipcode is taken from the second attribute by position, whatever that attribute
			// is named.
			this.currentDistrict.setZipcode(attr.getValue(1));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qname) throws SAXException {
		if (qname.equals("district"))
			this.currentCity.getDistrictList().add(this.currentDistrict);
		else if (qname.equals("city"))
			this.currentProvince.getCityList().add(this.currentCity);
		else if (qname.equals("province"))
			this.provinces.add(this.currentProvince);
	}

	/**
	 * Text content is ignored, so all data comes from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}
}
