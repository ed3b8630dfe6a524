/*
 * Subclasses the AndroidX FileProvider with no overrides, so it behaves exactly like FileProvider
 * under its own class name.
 */
package com.galbelix.store.appstore.application.configuration.provider;

import androidx.core.content.FileProvider;

public class AntFileProvider  extends FileProvider {

}
