package com.galtator.cast.control.service;

import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/** Install session parameters, set through the session's install flags and fields. */
public final class SessionParamsCompat {
    public final PackageInstaller.SessionParams params =
            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

    public SessionParamsCompat setInstallFlagAllowTestRef() {
        params.installFlags |= PackageManager.INSTALL_ALLOW_TEST;
        return this;
    }

    public SessionParamsCompat setRequestDowngradeRef(boolean request) {
        if (request) {
            params.installFlags |= PackageManager.INSTALL_REQUEST_DOWNGRADE;
        } else {
            params.installFlags &= ~PackageManager.INSTALL_REQUEST_DOWNGRADE;
        }
        return this;
    }

    public SessionParamsCompat setReplaceExistingRef() {
        params.installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;
        return this;
    }

    public SessionParamsCompat setInstallerPackageNameRef(String packageName) {
        params.installerPackageName = packageName;
        return this;
    }

    public SessionParamsCompat setDisableVerification() {
        params.installFlags |= PackageManager.INSTALL_DISABLE_VERIFICATION;
        return this;
    }
}
