package com.tordalix.nativedialogplugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
