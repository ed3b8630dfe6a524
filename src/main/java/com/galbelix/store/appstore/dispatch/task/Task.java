/*
 * Marker type: a Runnable accepted by TaskDispatcher, adding no methods.
 */
package com.galbelix.store.appstore.dispatch.task;

public interface Task extends Runnable {
}
