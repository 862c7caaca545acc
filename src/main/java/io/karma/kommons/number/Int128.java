/*
 * Immutable 128-bit two's complement integer held as two longs. increment, decrement, add and
 * negate compute new halves and return a new instance. The other arithmetic and bitwise operations
 * run on a MutableInt128 copy and wrap the result with immutableCopy(), so this instance never
 * changes. toString builds digits by repeated unsigned division of a mutable copy by the radix.
 * Comparison, equality and the conversions to primitives come from AbstractInt128.
 */
package io.karma.kommons.number;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;

/**
 * 128bit integer.
 * Immutable.
 */
@API(status = EXPERIMENTAL)
public final class Int128 extends AbstractInt128<Int128> {
    /**
     * Int128 zero value (0)
     */
    public static final Int128 ZERO = new Int128();
    /**
     * Int128 one value (1)
     */
    public static final Int128 ONE = new Int128(1);
    /**
     * Int128 two value (2)
     */
    public static final Int128 TWO = new Int128(2);
    /**
     * Bits 0-63, read as unsigned; hi holds bits 64-127, and its top bit is the sign.
     */
    private final long lo;
    private final long hi;

    public Int128(final @NotNull AbstractInt128<?> other) {
        this.lo = other.getLowBits();
        this.hi = other.getHighBits();
    }

    public Int128() {
        this.lo = 0L;
        this.hi = 0L;
    }

    /**
     * The low half comes first: (0, 1) is 2^64 and (-1, -1) is -1.
     */
    public Int128(final long lo, final long hi) {
        this.lo = lo;
        this.hi = hi;
    }

    public Int128(final byte value) {
        this.lo = value;
        // Sign extension: -5 gives lo = -5 and hi = -1 (all ones).
        this.hi = (value < 0) ? -1L : 0L;
    }

    public Int128(final short value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public Int128(final int value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public Int128(final long value) {
        this.lo = value;
        this.hi = (value < 0L) ? -1L : 0L;
    }

    public Int128(final float value) {
        this((double) value);
    }

    public Int128(final double value) {
        // The conversion runs through MutableInt128.set(double); inside long range it truncates
        // toward zero, so -2.7 becomes -2.
        this(new MutableInt128(value));
    }

    @Override
    public long getHighBits() {
        return this.hi;
    }

    @Override
    public long getLowBits() {
        return this.lo;
    }

    @Override
    public @NotNull Int128 absolute() {
        // For the minimum value -2^127, negate returns the same bits, so the result stays
        // negative.
        return isNegative() ? negate() : this;
    }

    @Override
    public @NotNull Int128 increment() {
        long lo = this.lo;
        long hi = this.hi;
        lo++;
        // lo wraps to 0 only from all ones, e.g. 2^64-1 as (-1, 0) becomes (0, 1) = 2^64.
        if (lo == 0L) hi++;
        return new Int128(lo, hi);
    }

    @Override
    public @NotNull Int128 decrement() {
        long lo = this.lo;
        long hi = this.hi;
        // The borrow must be checked before lo is decremented: (0, 1) = 2^64 becomes (-1, 0) =
        // 2^64-1.
        if (lo == 0L) hi--;
        return new Int128(--lo, hi);
    }

    @Override
    public @NotNull Int128 negate() {
        return bitwiseInverse().increment();
    }

    @Override
    public @NotNull Int128 add(final @NotNull AbstractInt128<?> other) {
        // Sums wrap modulo 2^128 with no overflow check; adding 1 to lo = -1 gives 0, which is
        // unsigned-less than -1 and so carries.
        final long rlo = this.lo + other.getLowBits();
        // carry into the high bits when the unsigned low sum wrapped around
        final long rhi = this.hi + other.getHighBits() + (Long.compareUnsigned(rlo, this.lo) < 0 ? 1L : 0L);
        return new Int128(rlo, rhi);
    }

    @Override
    public @NotNull Int128 subtract(final @NotNull AbstractInt128<?> other) {
        // The operand is copied before negating, because negate on a MutableInt128 operand would
        // change the caller's value.
        return add(other.copy().negate());
    }

    @Override
    public @NotNull Int128 multiply(final @NotNull AbstractInt128<?> other) {
        // Each operation runs on a mutable copy, so MutableInt128 holds the only copy of each
        // algorithm and both operands stay unchanged.
        return mutableCopy().multiply(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 unsignedDivide(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().unsignedDivide(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 divide(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().divide(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 unsignedModulo(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().unsignedModulo(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 modulo(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().modulo(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseInverse() {
        return mutableCopy().bitwiseInverse().immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseOr(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().bitwiseOr(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseAnd(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().bitwiseAnd(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseXor(final @NotNull AbstractInt128<?> other) {
        return mutableCopy().bitwiseXor(other).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseShiftL(final int n) {
        return mutableCopy().bitwiseShiftL(n).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseShiftR(final int n) {
        return mutableCopy().bitwiseShiftR(n).immutableCopy();
    }

    @Override
    public @NotNull Int128 bitwiseUShiftR(final int n) {
        return mutableCopy().bitwiseUShiftR(n).immutableCopy();
    }

    /**
     * value is a scratch copy worn down to zero, and rem receives each digit.
     */
    private void toString(final @NotNull StringBuilder builder, final @NotNull MutableInt128 rem, final @NotNull MutableInt128 value, final @NotNull Int128 radix) {
        // The minimum value stays negative when negated, but its magnitude 2^127 reads right as
        // unsigned, so the digit loop divides unsigned.
        if (value.isNegative()) {
            value.negate();
        }
        // The counter drops by one per digit; a magnitude of at most 2^127 needs at most 128
        // binary digits, which leaves room for the sign.
        var i = 136;
        while (i > 0 && !value.isZero()) {
            value.unsignedDivMod(radix, value, rem);
            // The digits come out least significant first, so the builder holds them in reverse
            // order until toString(int) reverses it.
            final char c = (char) rem.intValue();
            // 48 is the code of '0'; digits of 10 and above map to uppercase letters, so 11
            // becomes 'B' and 35 becomes 'Z'.
            if (c < 10) {
                builder.append((char) (c + 48));
            } else {
                builder.append((char) (c + 65 - 10));
            }
            --i;
        }
        // The sign is read from this number, because value has already been negated.
        if (isNegative()) {
            if (i <= 0) throw new IllegalStateException("No more digits");
            builder.append('-');
        }
        if (!value.isZero()) throw new IllegalStateException("Could not convert value");
    }

    @Override
    public @NotNull String toString(final int radix) {
        // Character.MAX_RADIX is 36.
        if (radix < 2 || radix > Character.MAX_RADIX) {
            throw new NumberFormatException("Invalid number radix");
        }
        // The digit loop emits nothing for zero, so zero is handled here.
        if (isZero()) {
            return "0";
        }
        final var builder = new StringBuilder();
        final var r = new MutableInt128();
        final var x = mutableCopy();
        // For -26 in radix 16, 26 / 16 leaves 10 ('A'), then 1 leaves 1, and the sign follows:
        // "A1-" reversed gives "-1A".
        toString(builder, r, x, new Int128(radix));
        return builder.reverse().toString();
    }

    @Override
    public @NotNull Int128 copy() {
        return new Int128(this);
    }

    /**
     * Copies this i128 to a {@link MutableInt128}.
     *
     * @return mutable i128
     */
    public @NotNull MutableInt128 mutableCopy() {
        // Changes to the returned copy do not reach this instance.
        return new MutableInt128(this);
    }
}
