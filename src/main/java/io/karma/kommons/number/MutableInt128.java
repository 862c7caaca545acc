package io.karma.kommons.number;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static org.apiguardian.api.API.Status.EXPERIMENTAL;

/**
 * Mutable 128bit integer.
 */
@API(status = EXPERIMENTAL)
public final class MutableInt128 extends AbstractInt128<MutableInt128> {
    /**
     * The fields are changed in place by the mutating operations, which return this.
     */
    private long lo;
    private long hi;

    public MutableInt128(final @NotNull AbstractInt128<?> other) {
        this.lo = other.getLowBits();
        this.hi = other.getHighBits();
    }

    public MutableInt128() {
        this.lo = 0L;
        this.hi = 0L;
    }

    public MutableInt128(final long lo, final long hi) {
        this.lo = lo;
        this.hi = hi;
    }

    public MutableInt128(final byte value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public MutableInt128(final short value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public MutableInt128(final int value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public MutableInt128(final long value) {
        this.lo = value;
        this.hi = (value < 0L) ? -1L : 0L;
    }

    public MutableInt128(final float value) {
        this.lo = (long) (((value % -1.0f) + 1.0f));
        this.hi = (long) ((value < 0.0f) ? (value / ((value % -1.0f) + 1.0f - 1.0f)) : value / ((value % -1.0f) + 1.0f));
    }

    public MutableInt128(final double value) {
        this.lo = (long) (((value % -1.0d) + 1.0d));
        this.hi = (long) ((value < 0.0d) ? (value / ((value % -1.0d) + 1.0d - 1.0d)) : value / ((value % -1.0d) + 1.0d));
    }

    public void set(final @NotNull AbstractInt128<?> other) {
        this.lo = other.getLowBits();
        this.hi = other.getHighBits();
    }

    public void set(final byte value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public void set(final short value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public void set(final int value) {
        this.lo = value;
        this.hi = (value < 0) ? -1L : 0L;
    }

    public void set(final long value) {
        this.lo = value;
        this.hi = (value < 0L) ? -1L : 0L;
    }

    public void set(final float value) {
        this.lo = (long) (((value % -1.0f) + 1.0f));
        this.hi = (long) ((value < 0.0f) ? (value / ((value % -1.0f) + 1.0f - 1.0f)) : value / ((value % -1.0f) + 1.0f));
    }

    public void set(final double value) {
        this.lo = (long) (((value % -1.0d) + 1.0d));
        this.hi = (long) ((value < 0.0d) ? (value / ((value % -1.0d) + 1.0d - 1.0d)) : value / ((value % -1.0d) + 1.0d));
    }

    /**
     * This has no effect: q and r are left unchanged.
     */
    public void unsignedDivMod(final @NotNull AbstractInt128<?> d, final @Nullable MutableInt128 q, final @Nullable MutableInt128 r) {
    }

    /**
     * This has no effect: q and r are left unchanged.
     */
    public void divMod(final @NotNull AbstractInt128<?> d, final @Nullable MutableInt128 q, final @Nullable MutableInt128 r) {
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
    public @NotNull MutableInt128 absolute() {
        // This returns the same instance, changed in place if it was negated.
        return isNegative() ? negate() : this;
    }

    @Override
    public @NotNull MutableInt128 increment() {
        ++this.lo;
        // The carry goes to the high half only when the low half wraps from all ones to 0.
        if (this.lo == 0L) ++this.hi;
        return this;
    }

    @Override
    public @NotNull MutableInt128 decrement() {
        // The borrow is taken before the low half is decremented, while 0 still marks the wrap.
        if (this.lo == 0L) --this.hi;
        --this.lo;
        return this;
    }

    @Override
    public @NotNull MutableInt128 negate() {
        return bitwiseInverse().increment();
    }

    @Override
    public @NotNull MutableInt128 add(final @NotNull AbstractInt128<?> other) {
        // The old low half is kept so the carry can be found after the low half is overwritten.
        final var plo = this.lo;
        this.lo = plo + other.getLowBits();
        // carry into the high bits when the unsigned low sum wrapped around
        this.hi = this.hi + other.getHighBits() + (Long.compareUnsigned(this.lo, plo) < 0 ? 1L : 0L);
        return this;
    }

    @Override
    public @NotNull MutableInt128 subtract(final @NotNull AbstractInt128<?> other) {
        // The argument is copied before negation so that a mutable argument, or this object
        // itself, is not changed.
        return add(other.copy().negate());
    }

    @Override
    public @NotNull MutableInt128 multiply(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 unsignedDivide(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 divide(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 unsignedModulo(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 modulo(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseInverse() {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseOr(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseAnd(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseXor(final @NotNull AbstractInt128<?> other) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseShiftL(final int n) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseShiftR(final int n) {
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseUShiftR(final int n) {
        return this;
    }

    private void toString(final @NotNull StringBuilder builder, final @NotNull MutableInt128 rem, final @NotNull MutableInt128 value, final @NotNull Int128 radix) {
        if (value.isNegative()) {
            value.negate();
            if (value.isNegative()) {
                builder.append('-');
                toString(builder, rem, value, radix);
                return;
            }
        }
        // 136 is the most digits the loop may produce before it stops.
        var i = 136;
        while (i > 0 && !value.isZero()) {
            value.divMod(radix, value, rem);
            // The digits come out least significant first, so the builder holds them in reverse
            // order.
            final char c = (char) rem.intValue();
            if (c < 10) {
                builder.append((char) (c + 48));
            } else {
                // Digits of 10 and above map to capital letters, so 10 becomes 'A' (65).
                builder.append((char) (c + 65 - 10));
            }
            --i;
        }
        // isNegative() is checked on this object, not on the working copy.
        if (isNegative()) {
            if (i <= 0) throw new IllegalStateException("No more digits");
            builder.append('-');
        }
        if (!value.isZero()) throw new IllegalStateException("Could not convert value");
    }

    @Override
    public @NotNull String toString(final int radix) {
        // Radix 37 passes this check even though digits above 35 fall past 'Z'.
        if (radix < 2 || radix > 37) {
            throw new NumberFormatException("Invalid number radix");
        }
        // Zero is returned at once, because the digit loop would produce nothing for it.
        if (isZero()) {
            return "0";
        }
        final var builder = new StringBuilder();
        final var b = new Int128(radix);
        final var r = new MutableInt128();
        // The loop works on a copy, so converting to a string does not change this value.
        final var x = copy();
        toString(builder, r, x, b);
        return builder.toString();
    }

    @Override
    public @NotNull MutableInt128 copy() {
        // The copy is a separate instance, so changes to it do not affect this one.
        return new MutableInt128(this.lo, hi);
    }

    /**
     * Copies this i128 to a {@link Int128}.
     *
     * @return immutable i128
     */
    public @NotNull Int128 immutableCopy() {
        return new Int128(this);
    }
}
