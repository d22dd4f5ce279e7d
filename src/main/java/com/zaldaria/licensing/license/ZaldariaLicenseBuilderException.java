/*
 * Checked exception thrown by ZaldariaLicenseBuilder.validate when a required field is missing;
 * JWTLicenseProvider wraps it in CryptoException.
 */
package com.zaldaria.licensing.license;

public class ZaldariaLicenseBuilderException extends Exception {
    public ZaldariaLicenseBuilderException(String message) {
        super(message);
    }

    public ZaldariaLicenseBuilderException(String message, Throwable cause) {
        super(message, cause);
    }
}
