/*
 * Forwards each call to the StorageHelper injected through its constructor. The long-string
 * methods use the same setString, getString and removeVal as the plain ones, so both kinds share
 * one key space.
 */
package eu.lorrero.eu.utils;

import javax.inject.Inject;

/**
 * Wrapper over the one shared StorageHelper, adding integer reads and the "long string" values
 * (the access tokens).
 */
public class StorageHelperWorkAround {

    private final StorageHelper storageHelper;

    @Inject
    public StorageHelperWorkAround(StorageHelper storageHelper) {
        this.storageHelper = storageHelper;
    }

    /**
     * Hands out the wrapped instance itself, so writes made through it are seen by this wrapper's
     * reads.
     */
    public StorageHelper getStorageHelper() {
        return storageHelper;
    }

    public void setBool(String key, Boolean value) {
        storageHelper.setBool(key, value);
    }

    public void setString(String key, String value) {
        storageHelper.setString(key, value);
    }

    public void setInteger(String key, int value) {
        storageHelper.setInteger(key, value);
    }

    public int getInteger(String key) {
        return storageHelper.getInt(key);
    }

    public void setLongStringValue(String key, String value) {
        storageHelper.setString(key, value);
    }

    /** "" when not stored. */
    public String getLongStringValue(String key) {
        return storageHelper.getString(key);
    }

    /**
     * Does the same as removeVal; it is the counterpart of the long-string setter and getter.
     */
    public void removeLongStringValue(String key) {
        storageHelper.removeVal(key);
    }

    public void removeVal(String key) {
        storageHelper.removeVal(key);
    }
}
