package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 请帖模板
@SuppressWarnings("serial")
public class CardTemplate implements Serializable {
	private String name;
	private String exampleurl;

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
