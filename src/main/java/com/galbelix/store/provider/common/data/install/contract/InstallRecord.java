package com.galbelix.store.provider.common.data.install.contract;

/**
 * The install record that TaskModule provides to AppPresenter.
 */
public interface InstallRecord {
}
