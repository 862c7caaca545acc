/*
 * Tests Int128, an immutable signed 128-bit integer built from a low and a high long, and
 * MutableInt128, whose operations store into and return the receiver. BigInteger serves as the
 * reference. Reference results are cut to their low 128 bits before comparing, so overflow must
 * wrap as long arithmetic does. The cases cover carries between the halves, signed and unsigned
 * division, shifts, radix conversion, ordering, primitive conversions and the Kotlin operator
 * extensions. Some extensions are reached by reflection because their names are mangled.
 */
package io.karma.kommons.number;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Int128Test {
    /**
     * 2^64 is the weight of the high half, and its square, 2^128, is the modulus for unsigned
     * values.
     */
    private static final BigInteger TWO_64 = BigInteger.ONE.shiftLeft(64);
    /**
     * MIN has only the sign bit set: the low half is zero and the high half is Long.MIN_VALUE,
     * giving -2^127.
     */
    private static final Int128 MIN = new Int128(0L, Long.MIN_VALUE);
    /**
     * MAX has every bit but the sign set: the low half is -1 (all ones) and the high half is
     * Long.MAX_VALUE, giving 2^127 - 1.
     */
    private static final Int128 MAX = new Int128(-1L, Long.MAX_VALUE);

    // Signed value of the 128 bits.
    private static BigInteger big(final AbstractInt128<?> x) {
        // The high half is read as signed and moved up 64 bits. The low half is added as unsigned,
        // so a low half of -1 adds 2^64 - 1; for example, (low -1, high 0) is 2^64 - 1.
        return BigInteger.valueOf(x.getHighBits()).shiftLeft(64).add(new BigInteger(Long.toUnsignedString(x.getLowBits())));
    }

    private static BigInteger unsigned(final AbstractInt128<?> x) {
        // mod 2^128 maps a negative v to v + 2^128, so -1 becomes 2^128 - 1.
        return big(x).mod(TWO_64.pow(2));
    }

    // The low 128 bits of v, so results are wrapped like long arithmetic.
    private static Int128 of(final BigInteger v) {
        // longValue keeps the low 64 bits and shiftRight(64).longValue the next 64, so higher bits
        // are dropped; for example, 2^127 comes out as MIN.
        return new Int128(v.longValue(), v.shiftRight(64).longValue());
    }

    // A Kotlin function with an unsigned operand has a mangled name; it is found by its prefix and
    // the JVM type of its last parameter.
    private static Object kotlin(final String name, final Class<?> last, final Object... args) throws Exception {
        // Extension functions compile to static methods, so the match is invoked with a null
        // receiver and the Int128 passed as its first argument.
        for (final var m : ExtensionsKt.class.getMethods()) {
            if (m.getName().startsWith(name + "-") && m.getParameterTypes()[m.getParameterCount() - 1] == last) {
                return m.invoke(null, args);
            }
        }
        // When no method matches, the exception carries the name prefix as its message.
        throw new NoSuchMethodException(name);
    }

    @Test
    void arithmeticMatchesBigIntegerThroughBothClassesAndOperators() {
        final var a = new Int128(0x0123456789ABCDEFL, 0x00FEDCBA98765432L);
        // The one-argument long constructor sign-extends, which is why absolute() of this value
        // matches BigInteger's negate.
        final var b = new Int128(-987654321987L);
        final var ba = big(a);
        final var bb = big(b);
        assertEquals(of(ba.multiply(bb)), a.multiply(b));
        assertEquals(of(ba.divide(bb)), a.divide(b));
        // modulo follows BigInteger.remainder, so the result takes the dividend's sign.
        assertEquals(of(ba.remainder(bb)), a.modulo(b));
        assertEquals(of(ba.subtract(bb)), a.subtract(b));
        assertEquals(of(bb.negate()), b.absolute());
        // Int128 leaves both operands as they were.
        assertEquals(ba, big(a));
        assertEquals(bb, big(b));

        // mutableCopy gives a MutableInt128, and its operations return that same instance after
        // storing the result in it.
        final var m = a.mutableCopy();
        assertSame(m, m.multiply(b));
        assertEquals(of(ba.multiply(bb)), m);
        // The product is saved first because modulo overwrites m.
        final var product = big(m);
        assertSame(m, m.modulo(a));
        assertEquals(of(product.remainder(ba)), m);
        // Squaring passes the value itself as the other operand.
        assertEquals(of(ba.multiply(ba)), a.mutableCopy().squared());

        // ExtensionsKt holds the Kotlin operator functions; plus with an int operand widens it
        // before adding.
        final var k = ExtensionsKt.plus(ExtensionsKt.times(a, b), 7);
        assertEquals(of(ba.multiply(bb).add(BigInteger.valueOf(7))), k);
        assertEquals(of(ba.divide(bb)), ExtensionsKt.div(a, b));
        // rem with a long divisor gives the same result as remainder with -1000 as a 128-bit
        // value.
        assertEquals(of(ba.remainder(BigInteger.valueOf(-1000))), ExtensionsKt.rem(a, -1000L));
        assertEquals(of(ba.subtract(bb)), ExtensionsKt.minus(a, b));
        // not flips all 128 bits, matching BigInteger.not on the signed value.
        assertEquals(of(ba.not()), ExtensionsKt.not(a));
        assertEquals(of(bb.negate()), ExtensionsKt.unaryMinus(b));
        assertEquals(b, ExtensionsKt.unaryPlus(b));
        assertEquals(of(ba.xor(bb)), ExtensionsKt.xor(a, b));
        // A shift of 70 drops the old high half entirely. The old low half lands 6 bits into the
        // high half, and its top 6 bits fall off.
        assertEquals(of(ba.shiftLeft(70)), ExtensionsKt.shl(a, 70));
        // udiv reads both operands as unsigned, so the negative b counts as 2^128 minus its
        // magnitude.
        assertEquals(of(unsigned(b).divide(ba)), ExtensionsKt.udiv(b, a));
    }

    @Test
    void carriesAndBorrowsCrossTheHalves() {
        // lowOnes has all 64 low bits set and a zero high half, so its value is 2^64 - 1.
        final var lowOnes = new Int128(-1L, 0L);
        final var blo = big(lowOnes);
        // Adding one carries out of the low half: (low -1, high 0) + 1 = (low 0, high 1), which is
        // 2^64.
        assertEquals(new Int128(0L, 1L), lowOnes.add(Int128.ONE));
        // Subtracting one from 2^64 borrows from the high half.
        assertEquals(lowOnes, new Int128(0L, 1L).subtract(Int128.ONE));
        // Negating 2^64 gives low 0 and high -1, because the low half of the two's complement
        // stays zero.
        assertEquals(new Int128(0L, -1L), new Int128(0L, 1L).negate());
        // The product of the low halves overflows into the high half as unsigned.
        assertEquals(of(blo.multiply(blo)), lowOnes.multiply(lowOnes));
        // The low half of c has its top bit set, and a multiply must count it as 2^63, not as a
        // negative value.
        final var c = new Int128(0x8000000000000005L, 3L);
        assertEquals(of(big(c).multiply(BigInteger.valueOf(-3))), c.multiply(new Int128(-3)));
        // MAX squared overflows, and the wrapped result must equal BigInteger's product cut to 128
        // bits.
        assertEquals(of(big(MAX).multiply(big(MAX))), MAX.multiply(MAX));
        // MAX + 1 wraps around to MIN.
        assertEquals(MIN, MAX.add(Int128.ONE));
    }

    @Test
    void divisionSignedAndUnsignedWithNegativeOperands() {
        final var x = new Int128(0x1234L, 0x10L);
        // x is 0x10 * 2^64 + 0x1234 and y is 0x7FFF. The loops pair a positive and a negative
        // dividend with a positive divisor, a negative divisor and -7. Read as unsigned, -7 is
        // 2^128 - 7, so the unsigned results differ sharply from the signed ones.
        final var y = new Int128(0x7FFFL, 0L);
        for (final var n : new Int128[]{x, x.negate()}) {
            for (final var d : new Int128[]{y, y.negate(), new Int128(-7)}) {
                final var bn = big(n);
                final var bd = big(d);
                // Truncation toward zero, remainder with the dividend's sign, as BigInteger does.
                assertEquals(of(bn.divide(bd)), n.divide(d));
                assertEquals(of(bn.remainder(bd)), n.modulo(d));
                assertEquals(of(unsigned(n).divide(unsigned(d))), n.unsignedDivide(d));
                assertEquals(of(unsigned(n).remainder(unsigned(d))), n.unsignedModulo(d));
            }
        }
        // MIN / -1 would be 2^127, which wraps back to MIN, and the remainder is zero.
        assertEquals(MIN, MIN.divide(new Int128(-1)));
        assertEquals(Int128.ZERO, MIN.modulo(new Int128(-1)));
        // As unsigned values MIN is 2^127 and MAX is 2^127 - 1, so the quotient is 1.
        assertEquals(Int128.ONE, MIN.unsignedDivide(MAX));

        // Quotient into the dividend and remainder into the divisor, as toString passes them.
        final var q = x.negate().mutableCopy();
        final var r = new MutableInt128(y);
        // q is both the dividend and the quotient target, and r is both the divisor and the
        // remainder target. The call must therefore read both inputs before writing either output.
        q.divMod(r, q, r);
        assertEquals(of(big(x).negate().divide(big(y))), q);
        assertEquals(of(big(x).negate().remainder(big(y))), r);
        // With a null quotient target only the remainder is stored. Here it goes into q, which
        // ends up holding the last decimal digit of the unsigned quotient.
        q.unsignedDivMod(new Int128(10), null, q);
        assertEquals(of(unsigned(of(big(x).negate().divide(big(y)))).remainder(BigInteger.TEN)), q);

        // Dividing by zero throws ArithmeticException for both the immutable and the mutable type.
        assertThrows(ArithmeticException.class, () -> x.divide(Int128.ZERO));
        assertThrows(ArithmeticException.class, () -> x.mutableCopy().unsignedModulo(Int128.ZERO));
    }

    @Test
    void shiftsCrossTheHalvesAndTakeTheDistanceModulo128() {
        // x has bits 0, 63, 64, 65, 126 and 127 set, so shifts by 1, 63 or 64 move set bits across
        // the boundary between the halves.
        final var x = new Int128(0x8000000000000001L, 0xC000000000000003L);
        final var bx = big(x);
        for (final var n : new int[]{0, 1, 63, 64, 65, 127, 128, 130, -1}) {
            // The distance is taken modulo 128, so 128 acts as 0, 130 as 2 and -1 as 127.
            final var s = n & 127;
            assertEquals(of(bx.shiftLeft(s)), x.bitwiseShiftL(n));
            assertEquals(of(bx.shiftRight(s)), x.bitwiseShiftR(n));
            // bitwiseUShiftR fills with zeros and is compared with the unsigned value.
            // bitwiseShiftR keeps the sign and is compared with BigInteger.shiftRight on the
            // signed value.
            assertEquals(of(unsigned(x).shiftRight(s)), x.mutableCopy().bitwiseUShiftR(n));
            // With a single set bit, the indices of the highest and lowest set bits both equal the
            // shift distance.
            assertEquals(s, Int128.ONE.bitwiseShiftL(n).mostSignificantBit());
            assertEquals(s, Int128.ONE.bitwiseShiftL(n).leastSignificantBit());
        }
        assertEquals(of(bx.and(big(MAX)).or(BigInteger.TEN)), x.bitwiseAnd(MAX).bitwiseOr(new Int128(10)));
        // Bit 127 is the sign bit, and it is set in x.
        assertEquals(127, x.mostSignificantBit());
        assertEquals(0, x.leastSignificantBit());
        // Zero has no set bit, which is reported as -1.
        assertEquals(-1, Int128.ZERO.mostSignificantBit());
        assertEquals(-1, Int128.ZERO.leastSignificantBit());
    }

    @Test
    void toStringInRadix2And10And16() {
        assertEquals("-1234", new Int128(-1234).toString());
        // Digits above 9 are printed as upper-case letters.
        assertEquals("FF", new Int128(255).toString(16));
        final var m = new MutableInt128(-5L, -2L);
        // MIN is included because its magnitude, 2^127, lies beyond MAX.
        for (final var v : new AbstractInt128<?>[]{new Int128(0x0123456789ABCDEFL, 0x7EDCBA9876543210L), m, MIN, MAX}) {
            for (final var radix : new int[]{2, 10, 16}) {
                // BigInteger prints lower-case letters, so its text is upper-cased before
                // comparing.
                assertEquals(big(v).toString(radix).toUpperCase(), v.toString(radix));
            }
        }
        // Converting does not change the mutable value.
        assertEquals(new MutableInt128(-5L, -2L), m);
        // Zero prints as the single digit 0.
        assertEquals("0", Int128.ZERO.toString(2));
    }

    @Test
    void compareToReadsTheLowHalfUnsigned() {
        final var lowOnes = new Int128(-1L, 0L);
        // The low half of lowOnes is -1 as a long but counts as 2^64 - 1, so lowOnes is greater
        // than one.
        assertTrue(lowOnes.compareTo(Int128.ONE) > 0);
        assertTrue(Int128.ONE.isLessThan(lowOnes));
        assertTrue(new Int128(-1).compareTo(Int128.ZERO) < 0);
        assertTrue(MIN.compareTo(MAX) < 0);
        // (low 5, high -1) is -2^64 + 5 and (low -1, high -1) is -1, so the first is smaller. When
        // the high halves are equal, the low halves are compared as unsigned.
        assertTrue(new MutableInt128(5L, -1L).isLessOrEqual(new Int128(-1L, -1L)));
        assertEquals(0, new Int128(-7).compareTo(new Int128(-7)));
        assertTrue(new Int128(-7).isNegative());
        // 2^64 - 1 counts as positive because its sign bit, the top bit of the high half, is
        // clear.
        assertTrue(lowOnes.isPositive());
    }

    @Test
    void unsignedOperandsConversionsAndRadixBound() throws Exception {
        // Unsigned operands with their top bit set keep their unsigned value.
        final var u64 = TWO_64.subtract(BigInteger.ONE);
        // An unsigned long operand with all bits set adds 2^64 - 1, not -1.
        assertEquals(of(u64), kotlin("plus", long.class, Int128.ZERO, -1L));
        // -1 xor (2^64 - 1) clears the low half and leaves the high half set, which gives -2^64.
        assertEquals(of(u64.negate().subtract(BigInteger.ONE)), kotlin("xor", long.class, new Int128(-1), -1L));
        // (byte) -1 read as unsigned is 255.
        assertEquals(new Int128(255), kotlin("plus", byte.class, Int128.ZERO, (byte) -1));
        // (short) -1 read as unsigned is 65535, and 2 * 65535 = 131070.
        assertEquals(new Int128(131070), kotlin("times", short.class, Int128.TWO, (short) -1));
        // -1 read as an unsigned int is 2^32 - 1, and 1 divided by that truncates to 0.
        assertEquals(Int128.ZERO, kotlin("div", int.class, Int128.ONE, -1));
        // toInt128 zero-extends the unsigned int, so -1 becomes 0xFFFFFFFF.
        assertEquals(new Int128(0xFFFFFFFFL), kotlin("toInt128", int.class, -1));

        // A negative value, and one past 64 bits, converted to each primitive.
        final var negative = new Int128(-5);
        assertEquals(-5, negative.intValue());
        assertEquals(-5L, negative.longValue());
        assertEquals(-5f, negative.floatValue());
        assertEquals(-5.0, negative.doubleValue());
        final var wide = new Int128(0x0123456789ABCDEFL, -0x00FEDCBA98765432L);
        // For a value past the long range, intValue and longValue both give 0, while floatValue
        // and doubleValue match BigInteger's rounding.
        assertEquals(0, wide.intValue());
        assertEquals(0L, wide.longValue());
        assertEquals(big(wide).floatValue(), wide.floatValue());
        assertEquals(big(wide).doubleValue(), wide.doubleValue());
        // 2^64 - 1 rounds to 2^64 as a double, because a 53-bit mantissa cannot hold 64 ones.
        assertEquals(0x1p64, new Int128(-1L, 0L).doubleValue());

        // The double constructor keeps the whole part, truncated toward zero.
        assertEquals(new Int128(-2), new Int128(-2.75));
        // This value's magnitude exceeds 2^90, so the result fills both halves.
        final var past64 = -0x1.23456789ABCDEp90;
        assertEquals(of(new BigDecimal(past64).toBigInteger()), new Int128(past64));
        // 2^100 becomes bit 36 of the high half.
        assertEquals(of(BigInteger.ONE.shiftLeft(100)), new MutableInt128(0x1p100));

        // Radix 36 is accepted, and 36 in base 36 is written "10".
        assertEquals("10", new Int128(36).toString(36));
        // Radix 37 throws NumberFormatException for both types.
        assertThrows(NumberFormatException.class, () -> new Int128(36).toString(37));
        assertThrows(NumberFormatException.class, () -> new MutableInt128(36).toString(37));
    }
}
