/*
 * Lets InstallManager hand back the task once a verified install has been launched.
 */
package com.dalsaria.carpo.installer;

import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;

public interface TaskCallback {
	void onTask(BaseInstallerTaskBean task);
}
