// Velocity API stand-in.
package com.velocitypowered.api.plugin;

/**
 * No element has a default here, unlike Velocity's Plugin, where name, version and dependencies
 * have defaults.
 */
public @interface Plugin {
  String id();
  String name();
  String version();
  Dependency[] dependencies();
}
