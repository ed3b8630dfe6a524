/*
 * Keeps one DownloadListener per entity class for the whole process and forwards entity updates to
 * it, with thin pass-throughs that save or delete records in EntityDatabase. The service calls
 * notifyChanged for waiting, paused, cancelled and completed changes alike, so the listener sees
 * all of them through onDownloadComplete.
 */
package com.dalsaria.phrike.core;

import com.dalsaria.phrike.aidl.listener.DownloadListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.db.EntityDatabase;

import java.util.HashMap;
import java.util.Observable;

public class DownloadDispatcher extends Observable {
    private static DownloadDispatcher INSTANCE = null;
    private final HashMap<Class, DownloadListener> adapters;

    private DownloadDispatcher() {
        adapters = new HashMap<>();
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public synchronized static DownloadDispatcher getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadDispatcher();
        }
        return INSTANCE;
    }


    /**
     * The first listener registered for a class wins; a later call for the same class is ignored
     * rather than replacing it.
     */
    public void register(Class clazz, DownloadListener adapter) {
        // check already exist
        if (adapters.containsKey(clazz)) {
            return;
        }
        adapters.put(clazz, adapter);
    }

    public void removeRecord(Class<? extends DownloadEntityParent> clazz, String id) {
        EntityDatabase.getInstance().deleteById(clazz, id);
    }

    public DownloadListener getAdapter(Class clazz) {
        return adapters.get(clazz);
    }

    /**
     * Returns quietly for a null entry or for a class with no registered listener.
     */
    public void notifyChanged(Class clazz, DownloadEntityParent entry) {
        if (entry == null) {
            return;
        }
        DownloadListener adapter = adapters.get(clazz);
        if (adapter == null) {
            return;
        }
        adapter.onDownloadComplete(entry);
    }


    /**
     * Persists the entry itself; the class argument plays no part in the save.
     */
    public void saveRecord(Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entry) {
        EntityDatabase.getInstance().save(entry);
    }
}
