package com.galbelix.store.provider.bll.interactor.contract;

import com.galbelix.store.provider.repository.SuggestApi;

/**
 * The browser start screen's requests: its config, its suggestion cards and the self-update.
 */
public interface BrowserInteractor extends SuggestApi {
}
