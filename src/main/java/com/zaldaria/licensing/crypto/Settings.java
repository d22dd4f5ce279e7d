package com.zaldaria.licensing.crypto;

/**
 * Settings shared across plugins.
 */
public interface Settings {
    /**
     * Interface fields are implicitly public static final, so these act as shared constants.
     */
    String ALL_PLUGINS = "*";
    String RELEASE_DATE_KEY = "x-zaldaria-release-date";
}
