/*
 * Null-tolerant collection helpers: forEach does nothing for a null collection, and the index
 * helpers return a default instead of failing.
 */
package com.galbelix.store.provider.collection;

import com.dalsaria.xfunc.func.Consumer;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    public static <T> void forEach(Collection<T> collection, Consumer<T> consumer) {
        if (collection == null) {
            return;
        }
        for (T t : collection) {
            consumer.accept(t);
        }
    }

    public static <T> T getOrDefault(List<T> list, int index, T defaultValue) {
        return hasIndex(list, index) ? list.get(index) : defaultValue;
    }

    /**
     * True only when 0 <= index < size. On a list of size 3, index 3 or -1 is false, so
     * getOrDefault returns the default and get returns null instead of calling list.get out of
     * range.
     */
    public static boolean hasIndex(Collection collection, int index) {
        if (collection == null) {
            return false;
        }
        if (index < 0 || index >= collection.size()) {
            return false;
        }
        return true;
    }

    public static <T> T get(List<T> list, int index) {
        return getOrDefault(list, index, null);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
}
