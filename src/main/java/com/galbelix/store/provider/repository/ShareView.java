/*
 * Declares an empty interface with no methods; SharePresenter implements it.
 */
package com.galbelix.store.provider.repository;

public interface ShareView {
}
