/*
 * Holds one shared FinalHttp whose constructor sets a timeout of 10. Every getInstance call then
 * resets the timeout to 30000 and the retry count to 3 before returning it.
 */
package com.norvonia.tyywedding.net;

import java.io.Serializable;

import net.tsz.afinal.FinalHttp;

public class XRFinalHttp extends FinalHttp implements Serializable {
	private static final long serialVersionUID = 1L;

	private XRFinalHttp() {
		super();
		super.configTimeout(10);
	}

	private static final XRFinalHttp finalHttp = new XRFinalHttp();

	public static XRFinalHttp getInstance() {
		finalHttp.configTimeout(30 * 1000);
		finalHttp.configRequestExecutionRetryCount(3);
		return finalHttp;
	}

}
