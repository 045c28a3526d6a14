package com.welbelor;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
