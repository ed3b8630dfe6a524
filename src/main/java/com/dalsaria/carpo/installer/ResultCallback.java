/*
 * Callback that hands a finished InstallResult to its listener.
 */
package com.dalsaria.carpo.installer;

import com.dalsaria.carpo.result.InstallResult;

public interface ResultCallback {
	void onResult(InstallResult result);
}
