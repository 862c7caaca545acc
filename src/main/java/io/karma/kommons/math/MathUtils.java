package io.karma.kommons.math;

import org.apiguardian.api.API;

import static org.apiguardian.api.API.Status.STABLE;

/**
 * Float helpers that behave like the GLSL built-ins of the same names.
 */
@API(status = STABLE)
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Fractional part, x - floor(x), so it lies in [0, 1) for negative x too: fract(-1.25) is
     * 0.75.
     */
    public static float fract(final float x) {
        return x - (float) Math.floor(x);
    }

    /**
     * Linear blend: t = 0 gives a, t = 1 gives b.
     */
    public static float mix(final float a, final float b, final float t) {
        // A t outside [0, 1] extrapolates: mix(0, 10, 1.5) is 15.
        return a + (b - a) * t;
    }

    /**
     * Dot product of the 2D vectors (x1, y1) and (x2, y2).
     */
    public static float dot(final float x1, final float y1, final float x2, final float y2) {
        return x1 * x2 + y1 * y2;
    }
}
