/*
 * Holds a QR code record with a planar_id, a user_id and a picture URL, each set separately.
 * user_id cannot be read back.
 */
package com.order.ego.model.wdep;

//二维码
public class QRCodeData {
	private String planar_id;
	private String user_id;
	private String pic_url;

	public void setPlanar_id(String planar_id) {
		this.planar_id = planar_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPlanar_id() {
		return planar_id;
	}

	public String getPic_url() {
		return pic_url;
	}

}
