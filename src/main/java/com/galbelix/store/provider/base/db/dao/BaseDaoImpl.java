/*
 * Stores only the model class at construction, so nothing touches DatabaseManager until a method
 * runs. Every operation then fetches the table config and the database from the DatabaseManager
 * singleton at call time.
 */
package com.galbelix.store.provider.base.db.dao;

import com.galbelix.store.provider.data.db.manager.DatabaseManager;
import com.wangjie.rapidorm.c.a.b_2;
import com.wangjie.rapidorm.c.e.a.a_2;

/**
 * A model class's table, through the table config that DatabaseManager registers for it.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

    private final Class<T> modelClass;

    public BaseDaoImpl(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Looked up on every call rather than held, so the config registered at that moment is the one
     * used.
     */
    private b_2<T> getTableConfig() {
        return DatabaseManager.getInstance().getTableConfig(modelClass);
    }

    @Override
    public void insert(T model) throws Exception {
        DatabaseManager.getInstance().getDatabase().insert(getTableConfig(), model);
    }

    /**
     * The delete and query builders are bound to the model's config and the current database; the
     * caller adds conditions and runs them.
     */
    public a_2<T> deleteBuilder() throws Exception {
        return new a_2<>(getTableConfig(), DatabaseManager.getInstance().getDatabase());
    }

    public com.wangjie.rapidorm.c.e.a.b_2<T> queryBuilder() throws Exception {
        return new com.wangjie.rapidorm.c.e.a.b_2<>(getTableConfig(), DatabaseManager.getInstance().getDatabase());
    }
}
