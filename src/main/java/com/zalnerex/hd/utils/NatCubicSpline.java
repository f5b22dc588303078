package com.zalnerex.hd.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Natural cubic spline through the added points, x and y each a spline of the point index (second
 * derivative zero at both ends). Two points give a straight line.
 */
public class NatCubicSpline {

    /** Points generated per segment between two added points. */
    private static final int STEPS = 12;

    private final List<Point> points = new ArrayList<Point>();

    public void addPoint(int x, int y) {
        points.add(new Point(x, y));
    }

    public void reset() {
        points.clear();
    }

    /**
     * The curve from the first added point to the last, STEPS points per segment, both ends
     * included.
     */
    public List<Point> generatePoints() {
        List<Point> result = new ArrayList<Point>();
        int n = points.size();
        if (n == 0) {
            return result;
        }
        float[] x = new float[n], y = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = points.get(i).x;
            y[i] = points.get(i).y;
        }
        float[] mx = secondDerivatives(x), my = secondDerivatives(y);
        result.add(new Point(x[0], y[0]));
        for (int i = 0; i < n - 1; i++) {
            for (int j = 1; j <= STEPS; j++) {
                float u = (float) j / STEPS;
                result.add(new Point(evaluate(x, mx, i, u), evaluate(y, my, i, u)));
            }
        }
        return result;
    }

    /**
     * Second derivatives at the points, zero at both ends, for knots one apart: solves
     * m[i-1] + 4 m[i] + m[i+1] = 6 (v[i-1] - 2 v[i] + v[i+1]) by the tridiagonal sweep.
     */
    private static float[] secondDerivatives(float[] v) {
        int n = v.length;
        float[] m = new float[n];
        if (n < 3) {
            return m;
        }
        float[] c = new float[n], r = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float rhs = 6 * (v[i - 1] - 2 * v[i] + v[i + 1]);
            float den = 4 - c[i - 1];
            c[i] = 1 / den;
            r[i] = (rhs - r[i - 1]) / den;
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] = r[i] - c[i] * m[i + 1];
        }
        return m;
    }

    private static float evaluate(float[] v, float[] m, int i, float u) {
        float w = 1 - u;
        return w * v[i] + u * v[i + 1] + ((w * w * w - w) * m[i] + (u * u * u - u) * m[i + 1]) / 6;
    }
}
