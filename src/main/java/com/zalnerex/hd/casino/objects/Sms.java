package com.zalnerex.hd.casino.objects;

/**
 * An SMS top-up: send syntax to number for cost, get money coins. Type 0 is the cheap kind.
 */
public class Sms {
	public int type;
	public String number;
	public int cost;
	public int money;
	public String syntax;

	public Sms(int type, String number, int cost, int money, String syntax) {
		this.type = type;
		this.number = number;
		this.cost = cost;
		this.money = money;
		this.syntax = syntax;
	}
}
