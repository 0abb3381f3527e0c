// Velocity API stand-in.
package com.velocitypowered.api.event;

/**
 * Declares no elements, unlike Velocity's Subscribe, which has an order element.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
