package com.zalnerex.hd.casino.objects;

/**
 * A prize to exchange coins for: type 0 is a scratch card, any other an item. img is the URL of
 * its picture, des its name.
 */
public class Present {
	public int id;
	public int type;
	public long fee;
	public String img;
	public String des;

	public Present(int id, int type, long fee, String img, String des) {
		this.id = id;
		this.type = type;
		this.fee = fee;
		this.img = img;
		this.des = des;
	}
}
