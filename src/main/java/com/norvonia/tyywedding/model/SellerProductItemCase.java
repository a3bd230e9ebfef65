/*
 * Holds a file's picture name, picture path and type as three text fields with unchecked
 * accessors. Being Serializable, it can travel inside serialized objects.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SellerProductItemCase implements Serializable {
	private String filepic; // 文件图片名称
	private String filepicurl; // 文件图片路径
	/**
	 * The type is free text; nothing here limits it to a fixed set of values.
	 */
	private String filetype; // 文件类型
	public String getFilepic() {
		return filepic;
	}
	public void setFilepic(String filepic) {
		this.filepic = filepic;
	}
	public String getFilepicurl() {
		return filepicurl;
	}
	public void setFilepicurl(String filepicurl) {
		this.filepicurl = filepicurl;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	
	
}
