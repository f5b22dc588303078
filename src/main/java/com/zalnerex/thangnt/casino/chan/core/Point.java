package com.zalnerex.thangnt.casino.chan.core;

/**
 * A vertex of a Polygon, or a point tested against one.
 */
public class Point {

    public final float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
