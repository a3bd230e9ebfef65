/*
 * Holds a template's id, name, image and exampleurl as strings, with getters and setters and no
 * logic. It is Serializable, so a chosen template can be handed to another screen whole in an
 * Intent extra.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 请帖模板
@SuppressWarnings("serial")
public class CardTemplate implements Serializable {
	private String id;
	private String name;
	private String image;
	private String exampleurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExampleurl() {
		return exampleurl;
	}

	public void setExampleurl(String exampleurl) {
		this.exampleurl = exampleurl;
	}
}
