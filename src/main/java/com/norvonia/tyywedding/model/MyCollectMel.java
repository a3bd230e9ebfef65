/*
 * Holds one saved entry's name, image, company and companyType strings, with plain getter and
 * setter pairs and no logic; unset fields stay null.
 */
package com.norvonia.tyywedding.model;

// 我的收藏
public class MyCollectMel {
	private String name;
	private String image;
	private String company;
	private String companyType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
}
