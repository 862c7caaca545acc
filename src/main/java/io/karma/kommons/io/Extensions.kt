/*
 * Fluent write overloads for any MemoryStream subtype: each forwards to the matching typed call
 * (writeI8 through writeString) and returns the receiver typed as S, so chained calls keep the
 * subtype.
 */
package io.karma.kommons.io

import io.karma.kommons.io.stream.MemoryStream

/**
 * Overloads resolve by the argument's static type, so a bare literal such as 5 picks the Int
 * overload (writeI32); pass 5.toByte() to reach this one.
 */
inline fun <S : MemoryStream> S.write(value: Byte): S {
    writeI8(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Short): S {
    writeI16(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Int): S {
    writeI32(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Long): S {
    writeI64(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Float): S {
    writeF32(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Double): S {
    writeF64(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: Char): S {
    writeChar(value)
    return this
}

inline fun <S : MemoryStream> S.write(value: String): S {
    writeString(value)
    return this
}
