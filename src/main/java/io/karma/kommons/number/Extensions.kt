/*
 * Gives 128-bit integer types Kotlin operator syntax, destructuring, indexing and conversions from
 * the built-in numeric types. Every arithmetic and bitwise overload wraps a primitive operand in
 * an Int128 and passes it to the receiver's own method, such as add, subtract or bitwiseAnd. The
 * bound I : AbstractInt128<I> lets each overload return the receiver's own concrete subtype rather
 * than the base type. Signed operands use the one-argument Int128 constructor. Unsigned operands
 * are widened with toLong first, and ULong uses the two-argument constructor with a zero second
 * argument.
 */
@file:API(status = API.Status.EXPERIMENTAL)

package io.karma.kommons.number

import org.apiguardian.api.API

/**
 * Lets `val (lo, hi) = x` destructure a value. component1 supplies the first name from lowBits, so
 * the low half always comes first.
 */
public inline operator fun AbstractInt128<*>.component1(): ULong = lowBits.toULong()

/**
 * Supplies the second destructured name from highBits, converted with toULong as in component1.
 */
public inline operator fun AbstractInt128<*>.component2(): ULong = highBits.toULong()

/**
 * Index 0 reads lowBits and index 1 reads highBits. Every other index, including negative ones,
 * throws ArrayIndexOutOfBoundsException with no message. The toULong conversion sits after the
 * when, so both halves are converted the same way.
 */
public inline operator fun AbstractInt128<*>.get(index: Int): ULong = when (index) {
    0 -> lowBits
    1 -> highBits
    else -> throw ArrayIndexOutOfBoundsException()
}.toULong()

// Yields the negated value
public inline operator fun <I : AbstractInt128<I>> I.unaryMinus(): I = negate()

// Yields the value unchanged
public inline operator fun <I : AbstractInt128<I>> I.unaryPlus(): I = this

/**
 * This overload takes any AbstractInt128, so a value of one subtype can be added to a value of
 * another. The result keeps the receiver's type I.
 */
public inline operator fun <I : AbstractInt128<I>> I.plus(other: AbstractInt128<*>): I = add(other)

/**
 * Long, Int, Short and Byte operands all go to the one-argument Int128 constructor. How a negative
 * operand fills the upper bits is decided by that constructor.
 */
public inline operator fun <I : AbstractInt128<I>> I.plus(other: Long): I = add(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.plus(other: Int): I = add(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.plus(other: Short): I = add(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.plus(other: Byte): I = add(Int128(other))

/**
 * ULong's 64 bits become the low half under a zero high half, so a value at or above 2^63 stays
 * positive.
 */
public inline operator fun <I : AbstractInt128<I>> I.plus(other: ULong): I = add(Int128(other.toLong(), 0L))

/**
 * UInt.toLong zero-extends, as do UShort.toLong and UByte.toLong, so 4294967295u stays positive.
 */
public inline operator fun <I : AbstractInt128<I>> I.plus(other: UInt): I = add(Int128(other.toLong()))

/**
 * UShort.toLong zero-extends, so 65535u arrives as 65535 and not as -1.
 */
public inline operator fun <I : AbstractInt128<I>> I.plus(other: UShort): I = add(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.plus(other: UByte): I = add(Int128(other.toLong()))

/**
 * Unlike plus, minus, times, div and rem accept only a concrete Int128 on the right. For other
 * AbstractInt128 subtypes, use subtract and the related methods directly.
 */
public inline operator fun <I : AbstractInt128<I>> I.minus(other: Int128): I = subtract(other)

public inline operator fun <I : AbstractInt128<I>> I.minus(other: Long): I = subtract(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: Int): I = subtract(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: Short): I = subtract(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: Byte): I = subtract(Int128(other))

/**
 * This uses the same two-argument construction as the ULong plus, so ULong.MAX_VALUE is not read
 * as -1 even though its toLong is -1L.
 */
public inline operator fun <I : AbstractInt128<I>> I.minus(other: ULong): I = subtract(Int128(other.toLong(), 0L))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: UInt): I = subtract(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: UShort): I = subtract(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.minus(other: UByte): I = subtract(Int128(other.toLong()))

/**
 * Every times overload delegates to multiply. What happens when the product does not fit in 128
 * bits is decided by multiply.
 */
public inline operator fun <I : AbstractInt128<I>> I.times(other: Int128): I = multiply(other)

public inline operator fun <I : AbstractInt128<I>> I.times(other: Long): I = multiply(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.times(other: Int): I = multiply(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.times(other: Short): I = multiply(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.times(other: Byte): I = multiply(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.times(other: ULong): I = multiply(Int128(other.toLong(), 0L))

public inline operator fun <I : AbstractInt128<I>> I.times(other: UInt): I = multiply(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.times(other: UShort): I = multiply(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.times(other: UByte): I = multiply(Int128(other.toLong()))

/**
 * Every div overload delegates to divide, including its handling of a zero divisor and its
 * rounding of negative quotients.
 */
public inline operator fun <I : AbstractInt128<I>> I.div(other: Int128): I = divide(other)

public inline operator fun <I : AbstractInt128<I>> I.div(other: Long): I = divide(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.div(other: Int): I = divide(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.div(other: Short): I = divide(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.div(other: Byte): I = divide(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.div(other: ULong): I = divide(Int128(other.toLong(), 0L))

public inline operator fun <I : AbstractInt128<I>> I.div(other: UInt): I = divide(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.div(other: UShort): I = divide(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.div(other: UByte): I = divide(Int128(other.toLong()))

/**
 * Kotlin maps `%` to rem. Each overload here delegates to modulo, whose sign rules for negative
 * operands apply unchanged.
 */
public inline operator fun <I : AbstractInt128<I>> I.rem(other: Int128): I = modulo(other)

public inline operator fun <I : AbstractInt128<I>> I.rem(other: Long): I = modulo(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: Int): I = modulo(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: Short): I = modulo(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: Byte): I = modulo(Int128(other))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: ULong): I = modulo(Int128(other.toLong(), 0L))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: UInt): I = modulo(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: UShort): I = modulo(Int128(other.toLong()))

public inline operator fun <I : AbstractInt128<I>> I.rem(other: UByte): I = modulo(Int128(other.toLong()))

/**
 * Kotlin's `x++` and `++x` call inc and store the result back, so they need a var. The result has
 * type I, which meets the rule that inc must return a subtype of the receiver's type.
 */
public inline operator fun <I : AbstractInt128<I>> I.inc(): I = increment()

public inline operator fun <I : AbstractInt128<I>> I.dec(): I = decrement()

/**
 * Kotlin's `!x` maps to this, so `!x` is the bitwise inverse of all 128 bits and not a boolean
 * negation.
 */
public inline operator fun <I : AbstractInt128<I>> I.not(): I = bitwiseInverse()

/**
 * These are infix functions, not operators, so they are written `a and b`, matching the style of
 * Kotlin's built-in integer types.
 */
public inline infix fun <I : AbstractInt128<I>> I.and(other: Int128): I = bitwiseAnd(other)

public inline infix fun <I : AbstractInt128<I>> I.and(other: Long): I = bitwiseAnd(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.and(other: Int): I = bitwiseAnd(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.and(other: Short): I = bitwiseAnd(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.and(other: Byte): I = bitwiseAnd(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.and(other: ULong): I = bitwiseAnd(Int128(other.toLong(), 0L))

public inline infix fun <I : AbstractInt128<I>> I.and(other: UInt): I = bitwiseAnd(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.and(other: UShort): I = bitwiseAnd(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.and(other: UByte): I = bitwiseAnd(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.or(other: Int128): I = bitwiseOr(other)

public inline infix fun <I : AbstractInt128<I>> I.or(other: Long): I = bitwiseOr(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.or(other: Int): I = bitwiseOr(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.or(other: Short): I = bitwiseOr(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.or(other: Byte): I = bitwiseOr(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.or(other: ULong): I = bitwiseOr(Int128(other.toLong(), 0L))

public inline infix fun <I : AbstractInt128<I>> I.or(other: UInt): I = bitwiseOr(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.or(other: UShort): I = bitwiseOr(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.or(other: UByte): I = bitwiseOr(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: Int128): I = bitwiseXor(other)

public inline infix fun <I : AbstractInt128<I>> I.xor(other: Long): I = bitwiseXor(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: Int): I = bitwiseXor(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: Short): I = bitwiseXor(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: Byte): I = bitwiseXor(Int128(other))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: ULong): I = bitwiseXor(Int128(other.toLong(), 0L))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: UInt): I = bitwiseXor(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: UShort): I = bitwiseXor(Int128(other.toLong()))

public inline infix fun <I : AbstractInt128<I>> I.xor(other: UByte): I = bitwiseXor(Int128(other.toLong()))

/**
 * The shift count n is passed through unchanged. Negative counts and counts of 128 or more are
 * handled, or rejected, by bitwiseShiftL, bitwiseShiftR and bitwiseUShiftR.
 */
public inline infix fun <I : AbstractInt128<I>> I.shl(n: Int): I = bitwiseShiftL(n)

public inline infix fun <I : AbstractInt128<I>> I.shr(n: Int): I = bitwiseShiftR(n)

public inline infix fun <I : AbstractInt128<I>> I.ushr(n: Int): I = bitwiseUShiftR(n)

/**
 * There is no unsigned division operator, so this named infix form `a udiv b` is the only
 * shorthand for it. It accepts any AbstractInt128 divisor.
 */
public inline infix fun <I : AbstractInt128<I>> I.udiv(other: AbstractInt128<*>): I = unsignedDivide(other)

/**
 * The named infix form `a umod b` delegates to unsignedModulo and accepts any AbstractInt128.
 */
public inline infix fun <I : AbstractInt128<I>> I.umod(other: AbstractInt128<*>): I = unsignedModulo(other)

/**
 * The signed conversions pass the value straight to the Int128 constructor that matches its type.
 */
public inline fun Byte.toInt128(): Int128 = Int128(this)

public inline fun Short.toInt128(): Int128 = Int128(this)

public inline fun Int.toInt128(): Int128 = Int128(this)

public inline fun Long.toInt128(): Int128 = Int128(this)

/**
 * Zero-extended as in the unsigned operator overloads, so 255u stays 255.
 */
public inline fun UByte.toInt128(): Int128 = Int128(toLong())

/**
 * UShort and UInt are widened by zero-extending toLong before construction, so 4294967295u becomes
 * 4294967295.
 */
public inline fun UShort.toInt128(): Int128 = Int128(toLong())

public inline fun UInt.toInt128(): Int128 = Int128(toLong())

/**
 * This is the same construction as the ULong operator overloads, so all 64 bits are carried
 * without being read as a negative Long.
 */
public inline fun ULong.toInt128(): Int128 = Int128(toLong(), 0L)

/**
 * Float and Double go straight to Int128 constructors. Those constructors decide rounding and how
 * NaN or out-of-range values are handled.
 */
public inline fun Float.toInt128(): Int128 = Int128(this)

public inline fun Double.toInt128(): Int128 = Int128(this)
