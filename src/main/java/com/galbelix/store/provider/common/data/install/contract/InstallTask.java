package com.galbelix.store.provider.common.data.install.contract;

import com.galbelix.store.provider.common.storage.db.evaluate.EvaluateStore;

/**
 * The store that TaskModule provides: the ratings kept for the apps the user installs.
 */
public interface InstallTask extends EvaluateStore {
}
