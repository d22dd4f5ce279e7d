/*
 * Tests the licence builder together with the ordering, equality and grace-day rules of the built
 * licence. A helper sets only the three required fields, and each of them is left null in turn to
 * check the builder's exact message. A TIMEBOMB licence ignores the expiry it is given and expires
 * five minutes after it is built. Only ANNUAL and MONTHLY carry grace days. Comparison puts plugin
 * key ahead of expiry, and when key and expiry are equal, ANNUAL sorts before MONTHLY and more
 * users sort later.
 */
package com.zaldaria.licensing.license;

import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class ZaldariaLicenseTest {

    /**
     * A fixed instant that getExpiry returns unchanged for an ANNUAL licence, as
     * buildsWithDefaults checks.
     */
    private static final Date EXPIRY = new Date(1_900_000_000_000L);

    private static ZaldariaLicense license(String pluginKey, Date expiry, LicenseType type) throws ZaldariaLicenseBuilderException {
        return ZaldariaLicenseBuilder.builder().pluginKey(pluginKey).expiry(expiry).type(type).build();
    }

    @Test
    void buildsWithDefaults() throws ZaldariaLicenseBuilderException {
        ZaldariaLicense license = license("plugin", EXPIRY, LicenseType.ANNUAL);
        assertEquals("plugin", license.getPluginKey());
        assertEquals(EXPIRY, license.getExpiry());
        assertEquals(LicenseType.ANNUAL, license.getType());
        // Neither dataCentre nor userCount was set, so they default to false and 0.
        assertFalse(license.isDataCentre());
        assertEquals(0, license.getUserCount());
    }

    @Test
    void refusesMissingRequiredFields() {
        // The messages are compared exactly, so rewording them in the builder breaks this test.
        assertEquals("A plugin key is required", assertThrows(ZaldariaLicenseBuilderException.class,
                () -> license(null, EXPIRY, LicenseType.ANNUAL)).getMessage());
        assertEquals("An expiry date is required", assertThrows(ZaldariaLicenseBuilderException.class,
                () -> license("plugin", null, LicenseType.ANNUAL)).getMessage());
        assertEquals("The license type is required", assertThrows(ZaldariaLicenseBuilderException.class,
                () -> license("plugin", EXPIRY, null)).getMessage());
    }

    @Test
    void timebombExpiresInFiveMinutes() throws ZaldariaLicenseBuilderException {
        // The builder reads the clock itself, so the expected value is bracketed by clock reads
        // taken before and after the build; 300_000 ms is five minutes.
        long before = System.currentTimeMillis();
        long expiry = license("plugin", EXPIRY, LicenseType.TIMEBOMB).getExpiry().getTime();
        assertTrue(expiry >= before + 300_000 && expiry <= System.currentTimeMillis() + 300_000);
    }

    @Test
    void graceDaysByType() throws ZaldariaLicenseBuilderException {
        assertEquals(ZaldariaLicense.ANNUAL_GRACE_DAYS, license("plugin", EXPIRY, LicenseType.ANNUAL).getGraceDays());
        assertEquals(ZaldariaLicense.MONTHLY_GRACE_DAYS, license("plugin", EXPIRY, LicenseType.MONTHLY).getGraceDays());
        for (LicenseType type : new LicenseType[]{LicenseType.PERPETUAL, LicenseType.EVALUATION, LicenseType.TIMEBOMB}) {
            assertEquals(0, license("plugin", EXPIRY, type).getGraceDays());
        }
    }

    @Test
    void ordersAndComparesByFields() throws ZaldariaLicenseBuilderException {
        ZaldariaLicense license = license("b", EXPIRY, LicenseType.ANNUAL);
        // A separate Date object with the same time, so equality and hashCode must compare the
        // date by value.
        ZaldariaLicense same = license("b", new Date(EXPIRY.getTime()), LicenseType.ANNUAL);
        assertEquals(0, license.compareTo(same));
        assertEquals(license, same);
        assertEquals(license.hashCode(), same.hashCode());

        assertTrue(license.compareTo(license("a", new Date(EXPIRY.getTime() + 1), LicenseType.ANNUAL)) > 0);
        // Same key; the earlier expiry and the ANNUAL type both point the same way here, so this
        // line does not show which of them decides.
        assertTrue(license.compareTo(license("b", new Date(EXPIRY.getTime() + 1), LicenseType.PERPETUAL)) < 0);
        assertTrue(license.compareTo(license("b", EXPIRY, LicenseType.MONTHLY)) < 0);
        ZaldariaLicense moreUsers = ZaldariaLicenseBuilder.builder().pluginKey("b").expiry(EXPIRY)
                .type(LicenseType.ANNUAL).userCount(5).build();
        // Only userCount differs (0 against 5), and that changes both the ordering and equality.
        assertTrue(license.compareTo(moreUsers) < 0);
        assertNotEquals(license, moreUsers);
    }
}
