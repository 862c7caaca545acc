/*
 * Tests the fractional Brownian motion sums in Noise and the GLSL-style helpers in MathUtils. For
 * one and two dimensions, the checks show fbm stays within the total octave weight and repeats for
 * the same input. It also changes little between nearby points and is zero with no octaves.
 */
package io.karma.kommons.math;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NoiseTest {
    @Test
    void fbmStaysWithinTheOctaveWeights() {
        var sum = 0f;
        // 200 points spaced 0.37 apart cover x from -30 to about 43.63.
        for (var i = 0; i < 200; i++) {
            final var x = i * 0.37f - 30f;
            // Four octaves weigh 0.5 + 0.25 + 0.125 + 0.0625 of values in [0, 1).
            final var v1 = Noise.fbm(4, x);
            final var v2 = Noise.fbm(4, x, -x);
            assertTrue(v1 >= 0f && v1 < 0.9375f, "1D " + v1);
            assertTrue(v2 >= 0f && v2 < 0.9375f, "2D " + v2);
            sum += v1 + v2;
        }
        // A positive total shows fbm does not return zero everywhere.
        assertTrue(sum > 0f);
        assertEquals(0f, Noise.fbm(0, 1f));
        assertEquals(0f, Noise.fbm(0, 1f, 2f));
    }

    @Test
    void fbmIsTheSameEachCallAndContinuous() {
        for (var i = 0; i < 50; i++) {
            final var x = i * 0.73f - 10f;
            assertEquals(Noise.fbm(5, x), Noise.fbm(5, x));
            assertEquals(Noise.fbm(5, x, 2f * x), Noise.fbm(5, x, 2f * x));
            // Neighbouring points give nearly equal values.
            assertEquals(Noise.fbm(5, x), Noise.fbm(5, x + 1e-4f), 0.01f);
            assertEquals(Noise.fbm(5, x, 2f * x), Noise.fbm(5, x + 1e-4f, 2f * x + 1e-4f), 0.01f);
        }
    }

    @Test
    void mathUtilsFollowGlsl() {
        // fract is x minus floor(x), so -1.25 gives -1.25 - (-2) = 0.75.
        assertEquals(0.75f, MathUtils.fract(-1.25f));
        assertEquals(0.25f, MathUtils.fract(3.25f));
        // mix is a + (b - a) * t, here 2 + 2 * 0.25 = 2.5. With t = 1 it gives b.
        assertEquals(2.5f, MathUtils.mix(2f, 4f, 0.25f));
        assertEquals(4f, MathUtils.mix(2f, 4f, 1f));
        // The dot product of (1, 2) and (3, 4) is 1*3 + 2*4 = 11.
        assertEquals(11f, MathUtils.dot(1f, 2f, 3f, 4f));
    }
}
