package com.base.trackingdata.storage.presistent.interfaces;

/**
 * Turns a stored value into its string form and back.
 */
public interface PersistentSerializer<T> {

    /**
     * The value used when nothing is stored.
     */
    T create();

    T load(String value);

    String save(T item);
}
