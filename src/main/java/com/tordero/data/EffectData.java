/*
 * Describes one linked image entry as an image address, a target address and a description, all
 * public strings with accessors. It has a fixed serialVersionUID, so serialized copies stay
 * readable as long as that id is kept.
 */
package com.tordero.data;

import java.io.Serializable;

public class EffectData implements Serializable{

	private static final long serialVersionUID = -1338755310792655960L;

	public String imgAdress;

	public String goAddress;
	
	public String description;

	@Override
	public String toString() {
		return "Data [imgAdress=" + imgAdress + ", goAddress=" + goAddress
				+ ", Description=" + description + "]";
	}

	public String getImgAdress() {
		return imgAdress;
	}

	public void setImgAdress(String imgAdress) {
		this.imgAdress = imgAdress;
	}

	/**
	 * The accessor pair named GoOnadress reads and writes the goAddress field.
	 */
	public String getGoOnadress() {
		return goAddress;
	}

	public void setGoOnadress(String goOnadress) {
		this.goAddress = goOnadress;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
