/*
 * Declares an empty interface with no methods; HomePresenter implements it.
 */
package com.galbelix.store.provider.repository;

public interface CategoryRepository {
}
