package com.welvedex.GooglePlay.ALittleWar2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
