package io.karma.kommons.number;

import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static java.lang.Long.compareUnsigned;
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
        set(value);
    }

    public MutableInt128(final double value) {
        set(value);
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
        set((double) value);
    }

    public void set(final double value) {
        if (Math.abs(value) < 0x1p63) {
            // Inside long range the cast truncates toward zero, and the high half is the sign.
            set((long) value);
            return;
        }
        // Past 2^63 every double is whole: the high half is the floor of value / 2^64, and the
        // rest below it, in [0, 2^64), is exact.
        this.hi = (long) Math.floor(value / 0x1p64);
        final var rest = value - this.hi * 0x1p64;
        // A rest past Long.MAX_VALUE is cast less 2^63, and the top bit is set back.
        this.lo = rest >= 0x1p63 ? (long) (rest - 0x1p63) | Long.MIN_VALUE : (long) rest;
    }

    /**
     * Divides this number by d, reading both as unsigned (0 to 2^128-1).
     * q and r may be this or d.
     *
     * @param d divisor
     * @param q receives the quotient unless null
     * @param r receives the remainder unless null
     */
    public void unsignedDivMod(final @NotNull AbstractInt128<?> d, final @Nullable MutableInt128 q, final @Nullable MutableInt128 r) {
        final var dlo = d.getLowBits();
        final var dhi = d.getHighBits();
        if (dlo == 0L && dhi == 0L) {
            throw new ArithmeticException("Division by zero");
        }
        // Shift-subtract long division: the dividend's bits move into the remainder one at a time,
        // most significant first, and the freed low bits of the dividend collect the quotient.
        var qlo = this.lo;
        var qhi = this.hi;
        var rlo = 0L;
        var rhi = 0L;
        for (var i = 0; i < 128; i++) {
            // The remainder is below 2^i before this shift, so doubling it cannot overflow.
            rhi = (rhi << 1) | (rlo >>> 63);
            rlo = (rlo << 1) | (qhi >>> 63);
            qhi = (qhi << 1) | (qlo >>> 63);
            qlo <<= 1;
            if (compareUnsigned(rhi, dhi) > 0 || (rhi == dhi && compareUnsigned(rlo, dlo) >= 0)) {
                rhi -= dhi + (compareUnsigned(rlo, dlo) < 0 ? 1L : 0L);
                rlo -= dlo;
                qlo |= 1L;
            }
        }
        if (q != null) {
            q.lo = qlo;
            q.hi = qhi;
        }
        if (r != null) {
            r.lo = rlo;
            r.hi = rhi;
        }
    }

    /**
     * Divides this number by d as signed numbers: the quotient truncates toward zero and the
     * remainder takes the sign of this number. q and r may be this or d.
     *
     * @param d divisor
     * @param q receives the quotient unless null
     * @param r receives the remainder unless null
     */
    public void divMod(final @NotNull AbstractInt128<?> d, final @Nullable MutableInt128 q, final @Nullable MutableInt128 r) {
        // The signs are read before q or r, which may be this or d, are written.
        final var negativeRemainder = isNegative();
        final var negativeQuotient = negativeRemainder != d.isNegative();
        final var quotient = new MutableInt128();
        final var remainder = new MutableInt128();
        // The magnitude of the minimum value, 2^127, is still right when read as unsigned.
        copy().absolute().unsignedDivMod(new MutableInt128(d).absolute(), quotient, remainder);
        if (q != null) {
            q.set(negativeQuotient ? quotient.negate() : quotient);
        }
        if (r != null) {
            r.set(negativeRemainder ? remainder.negate() : remainder);
        }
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
        // The other halves are read first, since other may be this.
        final var olo = other.getLowBits();
        final var ohi = other.getHighBits();
        // The high half is the unsigned high product of the low halves (the signed multiplyHigh,
        // corrected for the sign bits) plus the cross products, whose upper bits fall past 2^128.
        this.hi = Math.multiplyHigh(this.lo, olo) + ((this.lo >> 63) & olo) + ((olo >> 63) & this.lo)
            + this.lo * ohi + this.hi * olo;
        this.lo *= olo;
        return this;
    }

    @Override
    public @NotNull MutableInt128 unsignedDivide(final @NotNull AbstractInt128<?> other) {
        unsignedDivMod(other, this, null);
        return this;
    }

    @Override
    public @NotNull MutableInt128 divide(final @NotNull AbstractInt128<?> other) {
        divMod(other, this, null);
        return this;
    }

    @Override
    public @NotNull MutableInt128 unsignedModulo(final @NotNull AbstractInt128<?> other) {
        unsignedDivMod(other, null, this);
        return this;
    }

    @Override
    public @NotNull MutableInt128 modulo(final @NotNull AbstractInt128<?> other) {
        divMod(other, null, this);
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseInverse() {
        this.lo = ~this.lo;
        this.hi = ~this.hi;
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseOr(final @NotNull AbstractInt128<?> other) {
        this.lo |= other.getLowBits();
        this.hi |= other.getHighBits();
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseAnd(final @NotNull AbstractInt128<?> other) {
        this.lo &= other.getLowBits();
        this.hi &= other.getHighBits();
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseXor(final @NotNull AbstractInt128<?> other) {
        this.lo ^= other.getLowBits();
        this.hi ^= other.getHighBits();
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseShiftL(final int n) {
        // Like long, the distance is taken modulo the width; 0 is skipped since >>> 64 is >>> 0.
        final var s = n & 127;
        if (s >= 64) {
            this.hi = this.lo << (s - 64);
            this.lo = 0L;
        } else if (s > 0) {
            this.hi = (this.hi << s) | (this.lo >>> (64 - s));
            this.lo <<= s;
        }
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseShiftR(final int n) {
        final var s = n & 127;
        if (s >= 64) {
            this.lo = this.hi >> (s - 64);
            // The high half fills with copies of the sign bit.
            this.hi >>= 63;
        } else if (s > 0) {
            this.lo = (this.lo >>> s) | (this.hi << (64 - s));
            this.hi >>= s;
        }
        return this;
    }

    @Override
    public @NotNull MutableInt128 bitwiseUShiftR(final int n) {
        final var s = n & 127;
        if (s >= 64) {
            this.lo = this.hi >>> (s - 64);
            this.hi = 0L;
        } else if (s > 0) {
            this.lo = (this.lo >>> s) | (this.hi << (64 - s));
            this.hi >>>= s;
        }
        return this;
    }

    private void toString(final @NotNull StringBuilder builder, final @NotNull MutableInt128 rem, final @NotNull MutableInt128 value, final @NotNull Int128 radix) {
        // The minimum value stays negative when negated, but its magnitude 2^127 reads right as
        // unsigned, so the digit loop divides unsigned.
        if (value.isNegative()) {
            value.negate();
        }
        // 136 is the most digits the loop may produce before it stops.
        var i = 136;
        while (i > 0 && !value.isZero()) {
            value.unsignedDivMod(radix, value, rem);
            // The digits come out least significant first, so the builder holds them in reverse
            // order until toString(int) reverses it.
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
        if (radix < 2 || radix > Character.MAX_RADIX) {
            throw new NumberFormatException("Invalid number radix");
        }
        // Zero is returned at once, because the digit loop would produce nothing for it.
        if (isZero()) {
            return "0";
        }
        final var builder = new StringBuilder();
        final var r = new MutableInt128();
        // The loop works on a copy, so converting to a string does not change this value.
        final var x = copy();
        toString(builder, r, x, new Int128(radix));
        return builder.reverse().toString();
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
