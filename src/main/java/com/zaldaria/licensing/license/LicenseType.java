/*
 * License kinds; only ANNUAL and MONTHLY earn grace days, and TIMEBOMB overrides the expiry.
 */
package com.zaldaria.licensing.license;

public enum LicenseType {
    PERPETUAL,
    ANNUAL,
    MONTHLY,
    EVALUATION,
    TIMEBOMB
}
