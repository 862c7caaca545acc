/*
 * Tests SimpleHashSum, a digest tagged with its DefaultHashType, for every hash type. Sums built
 * from a string, a file and a classpath resource must equal a direct digest of the same bytes.
 * Each digest's length must match the size the type declares. The Murmur results are checked
 * against MurmurHash3 from Commons Codec. Parsing from hex must round-trip, and equality depends
 * on both the type and the bytes.
 */
package io.karma.kommons.hash;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.codec.digest.MurmurHash3;
import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class SimpleHashSumTest {
    @Test
    void hashesStringFileAndResourceWithEveryType() throws Exception {
        // The test's own compiled class is used as the file because the same bytes are also a
        // resource beside this class, so the file sum and the resource sum must agree.
        final var file = Path.of(getClass().getResource("SimpleHashSumTest.class").toURI());
        final var bytes = Files.readAllBytes(file);
        for (final var type : DefaultHashType.values()) {
            assertEquals(type.getDigestSize(), type.getDigest().getDigestLength());
            final var sum = SimpleHashSum.ofString(type, "abc", UTF_8);
            assertEquals(type.getDigestSize(), sum.getData().length);
            final var fileSum = SimpleHashSum.ofFile(type, file);
            assertEquals(SimpleHashSum.fromData(type, type.getDigest().digest(bytes)), fileSum);
            assertEquals(fileSum, SimpleHashSum.ofResource(type, "SimpleHashSumTest.class"));
            // The class file's bytes differ from the three bytes of "abc", so the two sums differ.
            assertNotEquals(sum, fileSum);
        }
    }

    @Test
    void murmurDigestsMatchMurmurHash3() {
        final var data = "abc".getBytes(UTF_8);
        final var h = MurmurHash3.hash128x64(data);
        // The 32-bit Murmur digest prints as eight upper-case hex digits followed by the type name
        // in parentheses. The 128-bit one prints h[0] then h[1] as sixteen digits each, with no
        // suffix.
        assertEquals(String.format("%08X (MURMUR-32)", MurmurHash3.hash32x86(data)),
                SimpleHashSum.ofString(DefaultHashType.MURMUR_32, "abc", UTF_8).toFancyString());
        assertEquals(String.format("%016X%016X", h[0], h[1]),
                SimpleHashSum.ofString(DefaultHashType.MURMUR_128, "abc", UTF_8).toString());
    }

    @Test
    void fromStringParsesHexAndComparesTypeAndBytes() {
        final var md5 = "900150983cd24fb0d6963f7d28e17f72";
        final var sum = SimpleHashSum.fromString(DefaultHashType.MD5, md5, URI.create("x"));
        assertEquals(SimpleHashSum.ofString(DefaultHashType.MD5, "abc", UTF_8), sum);
        assertEquals(md5.toUpperCase() + " (MD5)", sum.toFancyString());
        // The same bytes under another type do not count as equal.
        assertNotEquals(SimpleHashSum.fromData(DefaultHashType.MURMUR_128, sum.getData()), sum);
        assertEquals(SimpleHashSum.fromString(DefaultHashType.SHA_256,
                "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), SimpleHashSum.ofString("abc"));
        // Dropping one digit leaves 31 hex characters, an odd count, and parsing it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> SimpleHashSum.fromString(DefaultHashType.MD5, md5.substring(1)));
    }
}
