package com.norvonia.tyywedding;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
