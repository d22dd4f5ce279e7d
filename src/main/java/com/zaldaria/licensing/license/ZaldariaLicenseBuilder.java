/*
 * Collects license fields through chained setters and builds a ZaldariaLicenseImpl only after
 * validate passes. Plugin key, expiry and type are required, while data centre and user count fall
 * back to false and 0.
 */
package com.zaldaria.licensing.license;

import java.util.Date;

public class ZaldariaLicenseBuilder {
    private String pluginKey;
    private Date expiry;
    private LicenseType type;
    /**
     * Boxed so that an unset value can be told apart from false or zero and given a default in
     * validate.
     */
    private Boolean dataCentre;
    private Integer userCount;

    public static ZaldariaLicenseBuilder builder() {
        return new ZaldariaLicenseBuilder();
    }

    public ZaldariaLicenseBuilder pluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
        return this;
    }

    public ZaldariaLicenseBuilder expiry(Date expiry) {
        this.expiry = expiry;
        return this;
    }

    public ZaldariaLicenseBuilder type(LicenseType type) {
        this.type = type;
        return this;
    }

    public ZaldariaLicenseBuilder dataCentre(Boolean isDC) {
        this.dataCentre = isDC;
        return this;
    }

    public ZaldariaLicenseBuilder userCount(Integer userCount) {
        this.userCount = userCount;
        return this;
    }

    private void validate() throws ZaldariaLicenseBuilderException {
        if (pluginKey == null) throw new ZaldariaLicenseBuilderException("A plugin key is required");
        if (expiry == null) throw new ZaldariaLicenseBuilderException("An expiry date is required");
        if (type == null) throw new ZaldariaLicenseBuilderException("The license type is required");
        // Defaults are written into the builder's own fields, so the builder keeps them after
        // build returns.
        if (dataCentre == null) dataCentre = Boolean.FALSE;
        if (userCount == null) userCount = 0;
    }

    public ZaldariaLicense build() throws ZaldariaLicenseBuilderException {
        // Validation runs first so the constructor never receives a null type, which it
        // dereferences through type.equals.
        validate();
        return new ZaldariaLicenseImpl(pluginKey, expiry, type, dataCentre, userCount);
    }
}
