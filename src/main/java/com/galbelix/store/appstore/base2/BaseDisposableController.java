/*
 * Abstract base that adds nothing to DisposableManager beyond making it abstract.
 */
package com.galbelix.store.appstore.base2;

public abstract class BaseDisposableController extends DisposableManager {
}
