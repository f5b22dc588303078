package com.zalnerex.thangnt.casino.poker.components;

/**
 * An animation drawn over the players (the win board): the same fields as PokerAnimation, drawn
 * by PokerAnimationFrontRenderSystem.
 */
public class PokerAnimationFront extends PokerAnimation {
}
