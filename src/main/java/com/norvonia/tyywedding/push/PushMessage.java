/*
 * Holds one int pushtype, which is 0 when unset; serialVersionUID is fixed at 1 for serialization.
 */
package com.norvonia.tyywedding.push;

import java.io.Serializable;

/**
 * 推送附加字段（JPush extras 的 JSON）
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pushtype;

	public int getPushtype() {
		return pushtype;
	}

	public void setPushtype(int pushtype) {
		this.pushtype = pushtype;
	}
}
