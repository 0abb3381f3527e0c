// Velocity API stand-in.
package com.velocitypowered.api.plugin;

public @interface Dependency {
  /**
   * Velocity's Dependency also has an optional flag, which is absent here.
   */
  String id();
}
