/*
 * Declares an empty interface with no methods; SpecificPresenter implements it.
 */
package com.galbelix.store.provider.repository;

public interface SpecificView {
}
