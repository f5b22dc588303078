package com.zalnerex.hd.utils;

/**
 * A point on a curve NatCubicSpline generates.
 */
public class Point {

    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
