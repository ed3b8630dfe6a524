/*
 * Declares an empty class with no fields, methods or state.
 */
package com.galbelix.store.provider.core.data.cache;

public class CacheMarker {
}
