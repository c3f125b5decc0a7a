/*
 * Declares the app's two custom permission name strings, each prefixed by the package name.
 */
package com.e706.tthjk.server;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.e706.tthjk.server.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.e706.tthjk.server.permission.JPUSH_MESSAGE";
  }
}
