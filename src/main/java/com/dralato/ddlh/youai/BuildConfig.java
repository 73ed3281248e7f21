package com.dralato.ddlh.youai;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
