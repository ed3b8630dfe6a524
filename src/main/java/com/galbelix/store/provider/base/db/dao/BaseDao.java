package com.galbelix.store.provider.base.db.dao;

/**
 * Storage of one model class in its table.
 */
public interface BaseDao<T> {

    void insert(T model) throws Exception;
}
