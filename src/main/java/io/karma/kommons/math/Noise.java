/*
 * Computes fractal noise. Each fbm octave samples value noise, adds it with a weight that halves
 * every step, then doubles the coordinates and offsets them by SHIFT. fastNoise blends fastRandom
 * values taken at the integer lattice points around the input. fastRandom derives each
 * pseudo-random value from the fractional part of a scaled sine. The class keeps no state.
 */
package io.karma.kommons.math;

import org.apiguardian.api.API;

import static io.karma.kommons.math.MathUtils.dot;
import static io.karma.kommons.math.MathUtils.fract;
import static io.karma.kommons.math.MathUtils.mix;
import static java.lang.Math.floor;
import static java.lang.Math.sin;
import static org.apiguardian.api.API.Status.STABLE;

/**
 * Fractal brownian motion noise functions.
 */
@API(status = STABLE)
public final class Noise {
    private static final float RAND_MAGIC = 43758.5453123f;
    /**
     * Added after each doubling, so each octave samples a different region of the lattice.
     */
    private static final float SHIFT = 100.0f;

    private Noise() {
    }

    private static float fastRandom(final float x) {
        return fract((float) sin(x) * RAND_MAGIC);
    }

    private static float fastRandom(final float x, final float y) {
        return fract((float) sin(dot(x, y, 12.9898f, 4.1414f)) * RAND_MAGIC);
    }

    private static float fastNoise(final float x) {
        final float f = (float) floor(x);
        // The 1D weight is fract(x) itself, while the 2D version smooths its weights first.
        return mix(fastRandom(f), fastRandom(f + 1.0f), fract(x));
    }

    private static float fastNoise(final float x, final float y) {
        final float fx = (float) floor(x);
        final float fy = (float) floor(y);
        var ux = fract(x);
        var uy = fract(y);
        // smoothstep interpolation weights
        ux *= ux * (3.0f - 2.0f * ux);
        uy *= uy * (3.0f - 2.0f * uy);
        final var r = mix(mix(fastRandom(fx, fy), fastRandom(fx + 1.0f, fy), ux), mix(fastRandom(fx, fy + 1.0f), fastRandom(fx + 1.0f, fy + 1.0f), ux), uy);
        // Only the 2D noise squares its blended value; the 1D noise does not.
        return r * r;
    }

    /**
     * With n octaves the weights are 0.5, 0.25, ..., summing to 1 - 2^-n, e.g. 0.875 for 3
     * octaves; zero or negative octaves give 0.
     */
    public static float fbm(final int octaves, float x) {
        float v = 0.0f;
        float a = 0.5f;
        for (var i = 0; i < octaves; i++) {
            v += a * fastNoise(x);
            x *= 2.0f;
            // Starting at x = 1, the octaves sample at 1, 102 and 304.
            x += SHIFT;
            a *= 0.5f;
        }
        return v;
    }

    public static float fbm(final int octaves, float x, float y) {
        float v = 0.0f;
        float a = 0.5f;
        for (var i = 0; i < octaves; i++) {
            v += a * fastNoise(x, y);
            x *= 2.0f;
            x += SHIFT;
            y *= 2.0f;
            y += SHIFT;
            a *= 0.5f;
        }
        return v;
    }
}
