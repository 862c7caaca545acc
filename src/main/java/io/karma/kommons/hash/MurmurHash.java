package io.karma.kommons.hash;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;

import org.apache.commons.codec.digest.MurmurHash3;
import org.apiguardian.api.API;
import org.jetbrains.annotations.NotNull;

import static org.apiguardian.api.API.Status.INTERNAL;

/**
 * Makes MURMUR-32 and MURMUR-128 available through MessageDigest.getInstance.
 */
@API(status = INTERNAL)
final class MurmurHash {
    private MurmurHash() {
    }

    static void initProviders() {
        // Appended after the JDK's providers; a second call is ignored since the name is taken.
        Security.addProvider(new MurmurProvider());
    }

    /**
     * Security.addProvider returns -1 instead of adding when a provider named KommonsMurmur is
     * already installed.
     */
    private static final class MurmurProvider extends Provider {
        MurmurProvider() {
            super("KommonsMurmur", "1.0", "MurmurHash3 message digests");
            // Digest sizes are in bytes: 4 for the 32-bit hash and 16 for the 128-bit one.
            putService(new MurmurService(this, "MURMUR-32", 4));
            putService(new MurmurService(this, "MURMUR-128", 16));
        }
    }

    private static final class MurmurService extends Provider.Service {
        private final int digestSize;

        MurmurService(final @NotNull Provider provider, final @NotNull String algorithm, final int digestSize) {
            // The class name given here is only metadata, because newInstance below builds the
            // digest itself.
            super(provider, "MessageDigest", algorithm, MurmurDigest.class.getName(), null, null);
            this.digestSize = digestSize;
        }

        @Override
        public @NotNull Object newInstance(final Object constructorParameter) {
            // Built here rather than by reflection, so the digest class can stay private.
            return new MurmurDigest(digestSize);
        }
    }

    private static final class MurmurDigest extends MessageDigestSpi {
        // MurmurHash3 takes the whole input at once, so updates are collected until digest.
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final int digestSize;

        MurmurDigest(final int digestSize) {
            this.digestSize = digestSize;
        }

        @Override
        protected int engineGetDigestLength() {
            return digestSize;
        }

        @Override
        protected void engineUpdate(final byte input) {
            buffer.write(input);
        }

        @Override
        protected void engineUpdate(final byte[] input, final int offset, final int len) {
            buffer.write(input, offset, len);
        }

        @Override
        protected byte[] engineDigest() {
            // Copying and then resetting leaves the digest ready for fresh input, as
            // MessageDigest.digest requires.
            final var data = buffer.toByteArray();
            buffer.reset();
            // ByteBuffer is big-endian, so the hex of a 32-bit digest reads like the int itself.
            final var result = ByteBuffer.allocate(digestSize);
            // Any size other than 4 takes the 128-bit path; only 4 and 16 are ever registered.
            if(digestSize == 4) {
                result.putInt(MurmurHash3.hash32x86(data));
            } else {
                final var hash = MurmurHash3.hash128x64(data);
                // Both 64-bit halves are written in order, each big-endian, filling all 16 bytes.
                result.putLong(hash[0]).putLong(hash[1]);
            }
            return result.array();
        }

        @Override
        protected void engineReset() {
            buffer.reset();
        }
    }
}
