package com.valmevex.upsrtc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
