package com.welbelor.utils.help;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AppHelp {

	/** 判断应用是否已安装: true when a package of this name is installed. */
	public static boolean isAvilible(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		if (packages != null) {
			for (PackageInfo info : packages) {
				if (info.packageName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
