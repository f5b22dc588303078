package com.zalnerex.thangnt.casino.handeval;

/**
 * What is known of an evaluated hand: its value (rank), type, the indexes into hand of its
 * ranked cards and how many of them count.
 */
public class HandInfo {
	public int rank;
	public int type;
	public int[] highestCard;
	public int numOfSignificantCards;
	public int[] hand;
}
