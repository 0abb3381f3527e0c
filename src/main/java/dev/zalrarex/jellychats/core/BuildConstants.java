/*
 * Holds the release version string as one shared constant.
 */
package dev.zalrarex.jellychats.core;

public class BuildConstants {
  public static final String VERSION = "1.2.0";

}
