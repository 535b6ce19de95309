/*
 * Carries an order result: an int code, an order string, an extension string, and a channel
 * product id that only its setter fills. The one-argument constructor leaves the order null, and
 * every constructor not given a code leaves it 0.
 */
package com.taldalia.sdk.verify;

public class UOrder {
	private int code;
	private String order;
	private String extension;
	private String channelProductId;

	public UOrder(int code, String order, String extension) {
		super();
		this.code = code;
		this.order = order;
		this.extension = extension;
	}

	public UOrder(String order, String extension) {
		super();
		this.order = order;
		this.extension = extension;
	}

	public UOrder(String extension) {
		super();
		this.code = 0;
		this.extension = extension;
	}

	public String getChannelProductId() {
		return channelProductId;
	}

	public int getCode() {
		return code;
	}

	public String getExtension() {
		return extension;
	}

	public String getOrder() {
		return order;
	}

	public void setChannelProductId(String channelProductId) {
		this.channelProductId = channelProductId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
