package com.supersonic.brickgame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
