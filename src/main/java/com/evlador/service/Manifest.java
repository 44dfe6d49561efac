/*
 * Holds the string name of the app's custom push-message permission.
 */
package com.evlador.service;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.evlador.service.permission.JPUSH_MESSAGE";
  }
}
