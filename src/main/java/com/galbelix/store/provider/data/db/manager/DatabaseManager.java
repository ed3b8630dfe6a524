/*
 * A process-wide singleton that holds the table configurations for three models and one database
 * opened lazily. The constructor registers each config under its model class, and getTableConfig
 * looks configs up by that class. setDatabaseName must be called before getDatabase. getDatabase
 * opens or creates that file in private mode, runs f(opened, true) on every registered config, and
 * then caches the handle. A later setDatabaseName drops the cached handle, so the next getDatabase
 * opens the new name.
 */
package com.galbelix.store.provider.data.db.manager;

import android.content.Context;

import com.galbelix.store.provider.config.AppConfig;
import com.galbelix.store.provider.dal.db.dao.spider.SpiderRecordTable;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluateTable;
import com.galbelix.store.provider.dal.net.http.entity.login.UserInfoTable;
import com.wangjie.rapidorm.c.a.b_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's database: its name, its tables, and the connection that the DAOs use. The database
 * is opened, and its tables made, on first use.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Keyed by getModelClass(), so a second config for the same model class would replace the
     * first.
     */
    private final Map<Class<?>, b_2<?>> tableConfigs = new HashMap<>();

    private String databaseName;

    private com.wangjie.rapidorm.c.d.a.b_2 database;

    private DatabaseManager() {
        register(new SpiderRecordTable());
        register(new AppUserEvaluateTable());
        register(new UserInfoTable());
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    private void register(b_2<?> tableConfig) {
        tableConfigs.put(tableConfig.getModelClass(), tableConfig);
    }

    public synchronized void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
        // Cleared so that the next getDatabase opens the database under the new name.
        this.database = null;
    }

    @SuppressWarnings("unchecked")
    public <T> b_2<T> getTableConfig(Class<T> modelClass) {
        // The unchecked cast holds because register stores each config under its own
        // getModelClass(); a class that was never registered gives null.
        return (b_2<T>) tableConfigs.get(modelClass);
    }

    public synchronized com.wangjie.rapidorm.c.d.a.b_2 getDatabase() throws Exception {
        if (database == null) {
            com.wangjie.rapidorm.c.d.a.b_2 opened = new com.wangjie.rapidorm.c.d.a.b_2(AppConfig.getInstance().getApplication()
                    .openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null));
            // The handle is stored only after every config's f call returns, so if one call
            // throws, database stays null and the next call retries the whole open.
            for (b_2<?> tableConfig : tableConfigs.values()) {
                tableConfig.f(opened, true);
            }
            database = opened;
        }
        return database;
    }
}
