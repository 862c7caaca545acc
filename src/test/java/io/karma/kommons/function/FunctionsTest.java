/*
 * Tests Functions, the helpers that run lambdas able to throw checked exceptions (XRunnable,
 * XSupplier, XFunction) and send any thrown exception to a handler instead of letting it escape. A
 * failing wrapped or tried call reports the exception and yields null. A null runnable or supplier
 * does nothing, and a null handler silently drops the error. The file also checks the constant
 * lambdas: functions that return null, predicates with a fixed answer, the null and non-null
 * tests, and a casting identity.
 */
package io.karma.kommons.function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FunctionsTest {
    @Test
    void throwsGoToHandlerAndGiveNull() {
        final var boom = new IOException("boom");
        final var caught = new ArrayList<IOException>();
        final XRunnable<IOException> runnable = () -> {
            throw boom;
        };
        final XSupplier<String, IOException> supplier = () -> {
            throw boom;
        };
        final XFunction<String, String, IOException> function = s -> {
            throw boom;
        };
        Functions.safeWrap(runnable, caught::add).run();
        Functions.tryDo(runnable, caught::add);
        assertNull(Functions.safeWrap(supplier, caught::add).get());
        assertNull(Functions.tryGet(supplier, caught::add));
        assertNull(Functions.safeWrap(function, caught::add).apply("x"));
        // The five failing calls give five reports, each of the very same exception instance, in
        // call order.
        assertEquals(List.of(boom, boom, boom, boom, boom), caught);
        // A supplier that returns normally passes its value through and leaves the handler unused,
        // so the count stays at five.
        assertEquals("ok", Functions.<String, IOException>tryGet(() -> "ok", caught::add));
        assertEquals(5, caught.size());
    }

    @Test
    void nullRunnableSupplierOrHandlerStayQuiet() {
        final XSupplier<String, IOException> failing = () -> {
            throw new IOException();
        };
        // The handler fails the test if it is ever invoked, so these lines show a null target is
        // skipped rather than reported as an error.
        Functions.tryDo(null, t -> fail());
        assertNull(Functions.tryGet(null, t -> fail()));
        assertNull(Functions.tryGet(failing, null));
        // safeWrap with no handler still drops the exception and gives null.
        assertNull(Functions.safeWrap(failing).get());
    }

    @Test
    void constantFunctionsAndPredicates() {
        assertNull(Functions.nullFunction().apply("x"));
        assertNull(Functions.nullBiFunction().apply(1, 2));
        assertNull(Functions.nullTriFunction().apply(1, 2, 3));
        assertTrue(Functions.alwaysTrue().test(null));
        assertTrue(Functions.alwaysTrueBi().test(1, 2));
        assertFalse(Functions.alwaysFalse().test("x"));
        assertFalse(Functions.alwaysFalseBi().test(1, 2));
        assertTrue(Functions.ifNull().test(null));
        assertFalse(Functions.ifNull().test("x"));
        assertTrue(Functions.ifNonNull().test("x"));
        assertFalse(Functions.ifNonNull().test(null));
        assertEquals("x", Functions.<Object, String>castingIdentity().apply("x"));
    }
}
