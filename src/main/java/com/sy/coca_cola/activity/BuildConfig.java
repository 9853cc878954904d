package com.sy.coca_cola.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
