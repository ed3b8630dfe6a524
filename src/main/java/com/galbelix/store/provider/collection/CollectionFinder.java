/*
 * Returns the first element, in iteration order, that the matcher accepts for the given key. A
 * null key, a null or empty collection, or no match all give null.
 */
package com.galbelix.store.provider.collection;

public final class CollectionFinder {

    public static <E, T> T find(E find, java.util.Collection<T> collection, ElementMatcher<E, T> elementMatcher) {
        if (find == null || CollectionUtils.isEmpty(collection)) {
            return null;
        }
        for (T t : collection) {
            if (elementMatcher.test(find, t)) {
                return t;
            }
        }
        return null;
    }

    public interface ElementMatcher<E, T> {
        boolean test(E find, T element);
    }
}
