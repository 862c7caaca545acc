package io.karma.kommons.number;

import io.karma.kommons.util.Copyable;

import java.math.BigInteger;
import java.util.Objects;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static java.lang.Integer.parseUnsignedInt;
import static java.lang.Long.compareUnsigned;
import static java.lang.Long.parseUnsignedLong;
import static org.apiguardian.api.API.Status.EXPERIMENTAL;

/**
 * Abstract 128-bit integer/numerical data type.
 */
@API(status = EXPERIMENTAL)
public abstract class AbstractInt128<I extends AbstractInt128<I>> extends Number implements Comparable<I>, Copyable<I> {
    /**
     * This is the bit pattern of 32 ones held in an int, so its value is -1.
     */
    protected static final int U32_MAX = parseUnsignedInt("FFFFFFFF", 16);
    /**
     * This is the bit pattern of 64 ones held in a long, so its value is -1.
     */
    protected static final long U64_MAX = parseUnsignedLong("FFFFFFFFFFFFFFFF", 16);

    protected AbstractInt128() {
    }

    /**
     * @return the 64 most significant bits
     */
    public abstract long getHighBits();

    /**
     * @return the 64 least significant bits
     */
    public abstract long getLowBits();

    /**
     * @return absolute value of this number (unsigned)
     */
    public abstract @NotNull I absolute();

    /**
     * Increments this number.
     *
     * @return incremented number
     */
    public abstract @NotNull I increment();

    /**
     * Decrements this number.
     *
     * @return decremented number
     */
    public abstract @NotNull I decrement();

    /**
     * Negates this number.
     *
     * @return negated number
     */
    public abstract @NotNull I negate();

    /**
     * Adds a number to this number.
     *
     * @param other number to add
     * @return result
     */
    public abstract @NotNull I add(final @NotNull AbstractInt128<?> other);

    /**
     * Subtracts a number from this number.
     *
     * @param other number to subtract
     * @return result
     */
    public abstract @NotNull I subtract(final @NotNull AbstractInt128<?> other);

    /**
     * Multiplies a number with this number.
     *
     * @param other number to multiply
     * @return result
     */
    public abstract @NotNull I multiply(final @NotNull AbstractInt128<?> other);

    /**
     * Divides this number by a number (unsigned).
     *
     * @param other number to divide with
     * @return result
     */
    public abstract @NotNull I unsignedDivide(final @NotNull AbstractInt128<?> other);

    /**
     * Divides this number by a number.
     *
     * @param other number to divide with
     * @return result
     */
    public abstract @NotNull I divide(final @NotNull AbstractInt128<?> other);

    /**
     * Calculates the remainder of dividing this number by a number (unsigned).
     *
     * @param other number to divide with
     * @return result
     */
    public abstract @NotNull I unsignedModulo(final @NotNull AbstractInt128<?> other);

    /**
     * Calculates the remainder of dividing this number by a number.
     *
     * @param other number to divide with
     * @return result
     */
    public abstract @NotNull I modulo(final @NotNull AbstractInt128<?> other);

    /**
     * Squares this number.
     *
     * @return squared number
     */
    public @NotNull I squared() {
        return multiply(this);
    }

    /**
     * Creates the bitwise inverse of this number.
     *
     * @return inverse of this number
     */
    public abstract @NotNull I bitwiseInverse();

    /**
     * Creates the bitwise or of this number and another.
     *
     * @param other number to do bitwise or with
     * @return result
     */
    public abstract @NotNull I bitwiseOr(final @NotNull AbstractInt128<?> other);

    /**
     * Creates the bitwise and of this number and another.
     *
     * @param other number to do bitwise and with
     * @return result
     */
    public abstract @NotNull I bitwiseAnd(final @NotNull AbstractInt128<?> other);

    /**
     * Creates the bitwise xor of this number and another.
     *
     * @param other number to do bitwise xor with
     * @return result
     */
    public abstract @NotNull I bitwiseXor(final @NotNull AbstractInt128<?> other);

    /**
     * Creates the bitwise left-shift of this number and an amount of bits.
     *
     * @param n number of bits to shift
     * @return result
     */
    public abstract @NotNull I bitwiseShiftL(final int n);

    /**
     * Creates the bitwise right-shift of this number and an amount of bits.
     *
     * @param n number of bits to shift
     * @return result
     */
    public abstract @NotNull I bitwiseShiftR(final int n);

    /**
     * Creates the bitwise unsigned right-shift of this number and an amount of bits.
     *
     * @param n number of bits to shift
     * @return result
     */
    public abstract @NotNull I bitwiseUShiftR(final int n);

    /**
     * Returns whether this number is less than another.
     *
     * @param other number to compare to
     * @return true if this number is less than the other
     */
    public boolean isLessThan(final @NotNull AbstractInt128<?> other) {
        // The high halves are compared as signed longs; when they are equal, the low halves decide
        // as unsigned longs, since the low half carries no sign.
        final var hi = getHighBits();
        final var ohi = other.getHighBits();
        if (hi == ohi) {
            return compareUnsigned(getLowBits(), other.getLowBits()) < 0;
        }
        return hi < ohi;
    }

    /**
     * Returns whether this number is less or equal to another.
     *
     * @param other number to compare to
     * @return true if this number is less or equal to the other
     */
    public boolean isLessOrEqual(final @NotNull AbstractInt128<?> other) {
        // "Less or equal" is defined as "not greater than", so it relies on isLessThan() alone.
        return !other.isLessThan(this);
    }

    /**
     * Returns whether this number is greater than another.
     *
     * @param other number to compare to
     * @return true if this number is greater than the other
     */
    public boolean isGreaterThan(final @NotNull AbstractInt128<?> other) {
        return other.isLessThan(this);
    }

    /**
     * Returns whether this number is greater or equal to another.
     *
     * @param other number to compare to
     * @return true if this number is greater or equal to the other
     */
    public boolean isGreaterOrEqual(final @NotNull AbstractInt128<?> other) {
        return !isLessThan(other);
    }

    /**
     * @return whether this i128 is zero
     */
    public boolean isZero() {
        return getLowBits() == 0L && getHighBits() == 0L;
    }

    /**
     * @return whether this i128 is negative
     */
    public boolean isNegative() {
        // In two's complement the top bit is the sign bit.
        return getHighBits() < 0L;
    }

    /**
     * @return whether this i128 is positive
     */
    public boolean isPositive() {
        return !isZero() && !isNegative();
    }

    /**
     * Returns the string representation of this number with the provided radix.
     *
     * @param radix radix to convert string representation to
     * @return string representation
     */
    public abstract @NotNull String toString(final int radix);

    /**
     * @return string hex representation
     */
    public @NotNull String toHexString() {
        return toString(16);
    }

    /**
     * @return string octal representation
     */
    public @NotNull String toOctalString() {
        return toString(8);
    }

    /**
     * @return string binary representation
     */
    public @NotNull String toBinaryString() {
        return toString(2);
    }

    /**
     * Calculates the bit-index of the most significant bit.
     *
     * @return bit index (0-127), or -1 for zero
     */
    public int mostSignificantBit() {
        final var hi = getHighBits();
        if (hi != 0L) {
            return 127 - Long.numberOfLeadingZeros(hi);
        }
        // numberOfLeadingZeros(0) is 64, which gives -1 for zero.
        return 63 - Long.numberOfLeadingZeros(getLowBits());
    }

    /**
     * Calculates the bit-index of the least significant bit.
     *
     * @return bit index (0-127), or -1 for zero
     */
    public int leastSignificantBit() {
        final var lo = getLowBits();
        if (lo != 0L) {
            return Long.numberOfTrailingZeros(lo);
        }
        final var hi = getHighBits();
        return hi != 0L ? 64 + Long.numberOfTrailingZeros(hi) : -1;
    }

    /**
     * Creates a byte-array representation of this number.
     *
     * @return byte array
     */
    public byte[] toByteArray() {
        // Bytes are in little-endian order: indices 0 to 7 hold the low half, and 8 to 15 hold the
        // high half.
        final var lo = getLowBits();
        final var hi = getHighBits();
        final var bytes = new byte[16];
        for (var i = 0; i < 8; i++) {
            bytes[i] = (byte) (lo >>> (8 * i) & 0xFFL);
            bytes[i + 8] = (byte) (hi >>> (8 * i) & 0xFFL);
        }
        return bytes;
    }

    /**
     * Creates a short-array representation of this number.
     *
     * @return short array
     */
    public short[] toShortArray() {
        // Shorts are in little-endian order: indices 0 to 3 hold the low half, and 4 to 7 hold the
        // high half.
        final var lo = getLowBits();
        final var hi = getHighBits();
        final var shorts = new short[8];
        for (var i = 0; i < 4; i++) {
            shorts[i] = (short) (lo >>> (16 * i) & 0xFFFFL);
            shorts[i + 4] = (short) (hi >>> (16 * i) & 0xFFFFL);
        }
        return shorts;
    }

    /**
     * Creates a int-array representation of this number.
     *
     * @return int array
     */
    public int[] toIntArray() {
        // Ints are in little-endian order: indices 0 and 1 hold the low half, and 2 and 3 hold the
        // high half.
        final var lo = getLowBits();
        final var hi = getHighBits();
        final var ints = new int[4];
        for (var i = 0; i < 2; i++) {
            ints[i] = (int) (lo >>> (32 * i));
            ints[i + 2] = (int) (hi >>> (32 * i));
        }
        return ints;
    }

    @Override
    public int compareTo(final @NotNull I o) {
        // This makes two calls to isLessThan(); equal values give 0.
        return isLessThan(o) ? -1 : (isGreaterThan(o) ? 1 : 0);
    }

    @Override
    public int intValue() {
        final var lo = getLowBits();
        // The value fits in a long when the high half is the low half's sign extension, and in
        // an int when the low half is the sign extension of its low 32 bits.
        if (getHighBits() == (lo >> 63) && lo == (int) lo) {
            return (int) lo;
        }
        // Values outside int range give 0 instead of a truncated value.
        return 0;
    }

    @Override
    public long longValue() {
        final var lo = getLowBits();
        if (getHighBits() != (lo >> 63)) {
            // Values outside long range give 0 instead of a truncated value.
            return 0L;
        }
        return lo;
    }

    @Override
    public float floatValue() {
        // BigInteger rounds to the nearest float, and every 128-bit value lies inside its range.
        return toBigInteger().floatValue();
    }

    @Override
    public double doubleValue() {
        return toBigInteger().doubleValue();
    }

    private @NotNull BigInteger toBigInteger() {
        // The signed high half goes above the low half, which is read as unsigned.
        return BigInteger.valueOf(getHighBits()).shiftLeft(64).add(new BigInteger(Long.toUnsignedString(getLowBits())));
    }

    @Override
    public int hashCode() {
        // Equal values have equal low and high halves, so they hash the same whatever the
        // subclass.
        return Objects.hash(getLowBits(), getHighBits());
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality compares the bits only, so an Int128 and a MutableInt128 with the same value
        // are equal.
        if (!(obj instanceof AbstractInt128<?> other)) {
            return false;
        }
        return getLowBits() == other.getLowBits() && getHighBits() == other.getHighBits();
    }

    /**
     * {@inheritDoc}<br>
     * Same result as calling {@link #toString(int)} with radix 10.
     */
    @Override
    public String toString() {
        return toString(10);
    }
}
