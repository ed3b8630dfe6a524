/*
 * Base for install strategies: it keeps the shared InstallResult, marks its type unknown until a
 * subclass sets its own, and reports the finished result through AdbCommands.notifyResult.
 */
package com.dalsaria.carpo.installer.strategy;

import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.installer.Installer;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;

public abstract class AbstractInstaller implements Installer {
	protected InstallResult result;

	public AbstractInstaller(InstallResult installResult) {
		this.result = installResult;
		// Subclass constructors overwrite this with their own type right after calling super.
		installResult.setType(EmInstallerType.TYPE_UNKNOW);
	}

	@Override
	public void execute() {

	}

	@Override
	public void cancel() {

	}



	/**
	 * Callers set success, message and END status on the result before calling this.
	 */
	public void complete() {
		report(result);
	}

	public void report(InstallResult result) {
		AdbCommands.notifyResult(result);
	}
}
