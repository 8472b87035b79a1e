/*
 * Holds one compile-time switch, always on, shared across the app.
 */
package com.renleto.tmvideo;

public final class FeatureFlags {
    public static final boolean enabled = true;
}
