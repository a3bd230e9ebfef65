package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK: a message to share, with its content object. */
public class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
