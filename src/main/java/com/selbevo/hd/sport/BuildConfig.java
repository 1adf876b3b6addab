package com.selbevo.hd.sport;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
