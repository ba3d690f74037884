/*
 * Reports whether the APK at a path has the same version name as the installed package it
 * declares, and answers false on any failure.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtils
{
  public static boolean isApkVersionInstalled(Context context, String apkPath)
  {
    boolean isTheSameVersionApk = false;
    PackageManager packageManager = context.getPackageManager();
    PackageInfo apkinfo = packageManager.getPackageArchiveInfo(apkPath, 1);

    // A missing or unreadable archive gives no package info, so the answer is false.
    if (apkinfo == null) {
      return isTheSameVersionApk;
    }
    try {
      // This throws when the package is not installed, and the catch turns that into false.
      PackageInfo packageInfo = packageManager.getPackageInfo(apkinfo.packageName, 1);
      isTheSameVersionApk = apkinfo.versionName.equals(packageInfo.versionName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isTheSameVersionApk;
  }
}
