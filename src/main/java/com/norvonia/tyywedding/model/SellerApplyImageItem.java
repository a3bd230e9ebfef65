/*
 * Wraps a single image string in a Serializable holder so it can travel wherever Java
 * serialization is used.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SellerApplyImageItem implements Serializable {
	private String imagelarge;

	public String getImagelarge() {
		return imagelarge;
	}

	public void setImagelarge(String imagelarge) {
		this.imagelarge = imagelarge;
	}
	
}
