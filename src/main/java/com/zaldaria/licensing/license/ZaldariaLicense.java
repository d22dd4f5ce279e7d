/*
 * Defines the read view of a license, its claim names and its grace periods, and rebuilds a
 * license from verified JWT claims. toClaimsMap in the implementation and fromClaimsMap here
 * mirror each other. Both use the same five keys, with expiry as a yyyy-MM-dd string and type as
 * the enum name, and the token provider nests them under CONTEXT.
 */
package com.zaldaria.licensing.license;

import com.nimbusds.jwt.JWTClaimsSet;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public interface ZaldariaLicense extends Serializable, Comparable<ZaldariaLicense> {

    /**
     * Days allowed after expiry, returned by getGraceDays for ANNUAL and MONTHLY licenses; other
     * types get 0.
     */
    int ANNUAL_GRACE_DAYS = 90;
    int MONTHLY_GRACE_DAYS = 1;
    String CONTEXT = "context";
    String PLUGIN_KEY = "pluginKey";
    String EXPIRY = "expiry";
    String TYPE = "type";
    String DATACENTRE = "datacentre";
    String USERCOUNT = "usercount";

    String getPluginKey();

    Date getExpiry();

    LicenseType getType();

    boolean isDataCentre();

    int getUserCount();

    Map<String, Object> toClaimsMap();

    static ZaldariaLicense fromClaimsMap(JWTClaimsSet claimsSet) throws ZaldariaLicenseBuilderException {
        if (claimsSet != null) {
            // The values inside the CONTEXT map are copied into a flat claims set so the typed
            // claim getters can read them.
            Map<String, Object> context = (Map<String, Object>) claimsSet.getClaim(CONTEXT);
            final JWTClaimsSet cs = new JWTClaimsSet.Builder().claim(PLUGIN_KEY, context.get(PLUGIN_KEY))
                    .claim(EXPIRY, context.get(EXPIRY))
                    .claim(TYPE, context.get(TYPE))
                    .claim(DATACENTRE, context.get(DATACENTRE))
                    .claim(USERCOUNT, context.get(USERCOUNT)).build();
            try {
                // Expiry is parsed at day precision in the local time zone. A malformed date, or a
                // claim of the wrong type, makes this return null instead of throwing.
                return ZaldariaLicenseBuilder.builder()
                        .pluginKey(cs.getStringClaim(PLUGIN_KEY))
                        .expiry(new SimpleDateFormat("yyyy-MM-dd").parse(cs.getStringClaim(EXPIRY)))
                        .type(LicenseType.valueOf(cs.getStringClaim(TYPE)))
                        .dataCentre(cs.getBooleanClaim(DATACENTRE))
                        .userCount(cs.getIntegerClaim(USERCOUNT))
                        .build();
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    int getGraceDays();
}
