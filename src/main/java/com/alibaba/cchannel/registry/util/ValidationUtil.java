/*
 * Checks registry identifiers against fixed regular expressions: versions as dot-separated
 * alphanumeric segments, resource names as letters, digits and underscores, and method names as
 * identifiers that do not start with a digit. Each pattern is anchored with ^ and $, so find must
 * match the whole string. A null argument throws from matcher.
 */
package com.alibaba.cchannel.registry.util;

import com.ali.fixHelper;

import java.util.regex.Pattern;

public abstract class ValidationUtil {
	/**
	 * 1.0.2 and v2 match; 1..2, a trailing dot as in 1. and an empty string fail.
	 */
	private static final String versionRegex = "^([a-zA-Z0-9]+\\.)*?([a-zA-Z0-9]+)$";

	/**
	 * The lazy +? still has to reach $, so the whole name must be word characters and at least one
	 * long.
	 */
	private static final String resourceNameRegex = "^[A-Za-z0-9_]+?$";

	/**
	 * _a1 and get match; 1a fails because the first character must be a letter or underscore.
	 */
	private static final String methodRegex = "^[A-Za-z_]+[a-zA-Z0-9_]*$";

	static {
		fixHelper.fixfunc(new int[]{6053, 1});
	}

	private static Pattern VERSION_PATTERN = Pattern.compile(versionRegex);

	private static Pattern RESOURCE_NAME_PATTERN = Pattern.compile(resourceNameRegex);

	private static Pattern METHOD_PATTERN = Pattern.compile(methodRegex);

	public static boolean validateResourceName(String resourceName) {
		return RESOURCE_NAME_PATTERN.matcher(resourceName).find();
	}

	public static boolean validateVersion(String version) {
		return VERSION_PATTERN.matcher(version).find();
	}

	public static boolean validateMethod(String method) {
		return METHOD_PATTERN.matcher(method).find();
	}

	public static boolean validateResource() {
		return false;

	}
}
