/*
 * Forwards app-management calls: install and uninstall go to FrameworkPackageInstaller, while
 * list, start and stop go to FrameworkAppManager. Each call returns that helper's JSON unchanged.
 */
package com.galtator.cast.control.service

import org.json.JSONArray
import org.json.JSONObject
import unnamed.MiscUtils
import unnamed.Text

object AppService {
    /**
     * The path is passed to MiscUtils.required first, so if that call throws, the installer is
     * never reached. start, stop and uninstall follow the same order with the package name.
     */
    fun install(apkPath: String): JSONObject {
        MiscUtils.required(
            "",
            Text.unpack(""),
            apkPath,
        )
        return FrameworkPackageInstaller.install(apkPath)
    }

    fun list(thirdPartyOnly: Boolean): JSONArray = FrameworkAppManager.list(thirdPartyOnly)

    fun start(pkg: String): JSONObject {
        MiscUtils.required(
            "",
            Text.unpack(""),
            pkg,
        )
        return FrameworkAppManager.start(pkg)
    }

    fun stop(pkg: String): JSONObject {
        MiscUtils.required(
            "",
            Text.unpack(""),
            pkg,
        )
        return FrameworkAppManager.stop(pkg)
    }

    fun uninstall(pkg: String): JSONObject {
        MiscUtils.required(
            "",
            Text.unpack(""),
            pkg,
        )
        return FrameworkPackageInstaller.uninstall(pkg)
    }
}
