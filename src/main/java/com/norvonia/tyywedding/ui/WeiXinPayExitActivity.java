/*
 * Holds one constant and no behavior.
 */
package com.norvonia.tyywedding.ui;

/**
 * Not a screen: the action broadcast when a payment is confirmed, on which the wallet and the
 * order list reload.
 */
public class WeiXinPayExitActivity {
	/**
	 * Senders and receivers must both use this exact action string.
	 */
	public static final String FINISH_ACTIVITY = "com.norvonia.tyywedding.pay_finish";
}
