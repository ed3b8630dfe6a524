package com.galbelix.store.provider.bll.vm;

import java.io.Serializable;

/**
 * A list item's view model: the entity it shows and its view type.
 */
public class VM<T> implements Serializable {

    private final T model;

    public VM(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public int getViewType() {
        return 0;
    }
}
