package com.tornetor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
