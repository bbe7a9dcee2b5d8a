package com.privadex.divingdd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
