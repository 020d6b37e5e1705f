/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.garrinor.mehr_zain;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.garrinor.mehr_zain.permission.C2D_MESSAGE";
  }
}
