package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.util.Enumeration;

import org.apiguardian.api.API;

/**
 * This is an enumeration that can be reset.
 */
@API(status = API.Status.STABLE)
public interface ResettableEnumeration<T> extends Enumeration<T>, Resettable {
}
