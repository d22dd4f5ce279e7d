/*
 * Holds a license's five fields, which a package-private constructor sets once;
 * ZaldariaLicenseBuilder calls that constructor after validation. The class converts itself to a
 * claims map for signing and reports grace days by type. It orders, equates and hashes licenses on
 * the same fields, in the order plugin key, expiry, type, data centre and user count.
 */
package com.zaldaria.licensing.license;

import com.nimbusds.jwt.JWTClaimsSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class ZaldariaLicenseImpl implements ZaldariaLicense {

    private final String pluginKey;
    private final Date expiry;
    private final LicenseType type;
    private final Boolean dataCentre;
    private final Integer userCount;

    ZaldariaLicenseImpl(String pluginKey, Date expiry, LicenseType type, Boolean dataCentre, Integer userCount) {
        this.pluginKey = pluginKey;
        // TIMEBOMB ignores the given expiry. Built at 10:00, the license expires at 10:05, and
        // decoding a token rebuilds it with a new five-minute window.
        this.expiry = type.equals(LicenseType.TIMEBOMB)? getTimebombExpiry() : expiry;
        this.type = type;
        this.dataCentre = dataCentre;
        this.userCount = userCount;
    }

    private Date getTimebombExpiry(){
        // Reads the current clock in the default time zone.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MINUTE,5);
        return expiry.getTime();
    }


    @Override
    public String getPluginKey() {
        return pluginKey;
    }

    @Override
    public Date getExpiry() {
        return expiry;
    }

    @Override
    public LicenseType getType() {
        return type;
    }

    @Override
    public boolean isDataCentre() {
        // Unboxing relies on the builder having replaced a null value with false.
        return dataCentre;
    }

    @Override
    public int getUserCount() {
        return userCount;
    }

    @Override
    public Map<String, Object> toClaimsMap() {
        // Formatting at day precision drops the time, so an expiry of 14:30 on some day decodes as
        // midnight of that day in the local time zone.
        final JWTClaimsSet claimsSet = new JWTClaimsSet.Builder().claim(PLUGIN_KEY, getPluginKey())
                .claim(EXPIRY, new SimpleDateFormat("yyyy-MM-dd").format(getExpiry()))
                .claim(TYPE, getType().name())
                .claim(DATACENTRE, isDataCentre())
                .claim(USERCOUNT, getUserCount()).build();
        return claimsSet.getClaims();
    }

    @Override
    public int getGraceDays() {
        // MONTHLY gives 1 day and ANNUAL gives 90; every other type gives 0.
        if(type == LicenseType.MONTHLY){
            return MONTHLY_GRACE_DAYS;
        }

        if(type == LicenseType.ANNUAL){
            return ANNUAL_GRACE_DAYS;
        }

        return 0;
    }

    @Override
    public int compareTo(ZaldariaLicense that) {
        // Each pair of checks returns at the first field that differs. For example, the same
        // plugin key with an earlier expiry returns -1 before type is looked at.
        if (pluginKey.compareTo(that.getPluginKey()) < 0) return -1;
        if (pluginKey.compareTo(that.getPluginKey()) > 0) return 1;

        if (expiry.compareTo(that.getExpiry()) < 0) return -1;
        if (expiry.compareTo(that.getExpiry()) > 0) return 1;

        if (type.compareTo(that.getType()) < 0) return -1;
        if (type.compareTo(that.getType()) > 0) return 1;

        // Boolean ordering puts false before true, so a license that is not data centre sorts
        // first.
        if (dataCentre.compareTo(that.isDataCentre()) < 0) return -1;
        if (dataCentre.compareTo(that.isDataCentre()) > 0) return 1;

        if (userCount.compareTo(that.getUserCount()) < 0) return -1;
        if (userCount.compareTo(that.getUserCount()) > 0) return 1;


        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality requires the exact same class, so another ZaldariaLicense implementation with
        // the same values is unequal here even though compareTo returns 0.
        if (o == null || getClass() != o.getClass()) return false;
        ZaldariaLicenseImpl that = (ZaldariaLicenseImpl) o;
        return pluginKey.equals(that.getPluginKey()) &&
                expiry.equals(that.getExpiry()) &&
                type.equals(that.getType()) &&
                dataCentre.equals(that.isDataCentre()) &&
                userCount.equals(that.getUserCount());
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal licenses share a hash code.
        return Objects.hash(pluginKey, expiry, type, dataCentre, userCount);
    }

    @Override
    public String toString() {
        return "ZaldariaLicenseImpl{" +
                "pluginKey='" + pluginKey + '\'' +
                ", expiry=" + expiry +
                ", type=" + type +
                ", dataCentre=" + dataCentre +
                ", userCount=" + userCount +
                '}';
    }
}
