/*
 * A plain serializable record of one local video: id, name, path, original URI, width, height and
 * duration. Because it is Serializable, it can be passed whole in an Intent or Bundle. It only
 * stores what callers set and does no checking or conversion.
 */
package com.norvonia.tyywedding.shipin;

import java.io.Serializable;

// 本地视频
@SuppressWarnings("serial")
public class ViewNewSelectBean implements Serializable {
	private long _id;
	private String name;
	private String path;
	private String originalUri;
	private int width;
	private int height;
	/**
	 * Stored as given; the unit is whatever the caller fills in.
	 */
	private long duration;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOriginalUri() {
		return originalUri;
	}

	public void setOriginalUri(String originalUri) {
		this.originalUri = originalUri;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
