/*
 * Holds the app's package-specific permission name as a compile-time string constant.
 */
package com.obnovia.lesson.chinese;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obnovia.lesson.chinese.permission.C2D_MESSAGE";
  }
}
