package com.evmevia.losttemple;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
