package com.torsavex.quiz.game;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
