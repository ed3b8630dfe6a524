/*
 * Implements InstallRecord and adds no state or methods of its own.
 */
package com.galbelix.store.provider.common.data.install.impl;

import com.galbelix.store.provider.common.data.install.contract.InstallRecord;

public class InstallRecordImpl implements InstallRecord {
}
