/*
 * An empty class with no members.
 */
package com.zalnerex.minigame;

public class LightStreet {
}
