package com.zalnerex.thangnt.casino.maubinh.components;

/**
 * A face-down card flying from the deck to a seat: the same data as a card, a class of its own so
 * that it is drawn and tweened apart from the cards, under the table's buttons.
 */
public class MaubinhDealCard extends MaubinhCardInfo {
}
