/*
 * Holds the outcome of a payment signing step: a success flag, the signature string and an order
 * id. When a constructor does not set them, they default to false, "" and null.
 */
package com.taldalia.sdk.verify;

public class PaySign {

	private boolean suc = false;
	private String paySign = "";
	private String order_id;

	public PaySign() {
	}

	public PaySign(boolean suc, String paySign) {
		super();
		this.suc = suc;
		this.paySign = paySign;
	}

	public PaySign(boolean suc, String paySign, String order_id) {
		super();
		this.suc = suc;
		this.paySign = paySign;
		this.order_id = order_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPaySign() {
		return paySign;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}
}
