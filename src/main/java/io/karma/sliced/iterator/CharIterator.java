package io.karma.sliced.iterator;

import io.karma.sliced.util.Resettable;

import java.text.CharacterIterator;

import org.apiguardian.api.API;

/**
 * Represents an iterator over a collection of characters.
 *
 * @see CharacterIterator
 * @see Resettable
 */
@API(status = API.Status.STABLE)
public interface CharIterator extends CharacterIterator, Resettable {
}
