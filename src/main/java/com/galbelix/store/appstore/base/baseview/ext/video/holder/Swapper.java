package com.galbelix.store.appstore.base.baseview.ext.video.holder;

/**
 * Holds a value that reverts to the alternate after one swap; setValue arms it again.
 */
public class Swapper<T> {

    private T value;
    private final T alternate;

    public Swapper(T value, T alternate) {
        this.value = value;
        this.alternate = alternate;
    }

    /**
     * Returns the current value and resets it to the alternate one.
     */
    public T swap() {
        T temp = value;
        this.value = alternate;
        return temp;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
