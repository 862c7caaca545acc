/*
 * Checks that getCallerClass, with no argument or with depth 0, gives the class whose method made
 * the call.
 */
package io.karma.kommons.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClassUtilsTest {
    @Test
    void givesTheCallingClass() {
        assertEquals(ClassUtilsTest.class, ClassUtils.getCallerClass());
        assertEquals(ClassUtilsTest.class, ClassUtils.getCallerClass(0));
    }
}
