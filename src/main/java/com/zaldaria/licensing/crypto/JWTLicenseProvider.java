/*
 * Turns a ZaldariaLicense into a signed RS256 token and back, using the signing and verification
 * in JWTCryptoProvider.
 */
package com.zaldaria.licensing.crypto;

import com.zaldaria.licensing.license.ZaldariaLicense;
import com.zaldaria.licensing.license.ZaldariaLicenseBuilderException;
import com.nimbusds.jwt.JWTClaimsSet;

public class JWTLicenseProvider extends JWTCryptoProvider<JWTLicenseProvider> implements LicenseProvider<JWTLicenseProvider> {


    @Override
    public String encrypt(ZaldariaLicense license) throws CryptoException {
        // The license fields are nested as one map under the CONTEXT claim, which is where
        // ZaldariaLicense.fromClaimsMap looks for them.
        JWTClaimsSet.Builder claimsSetBuilder = new JWTClaimsSet.Builder().claim(ZaldariaLicense.CONTEXT, license.toClaimsMap());
        return encryptClaimsSet(claimsSetBuilder);
    }

    @Override
    public ZaldariaLicense decrypt(String encryptedData) throws CryptoException {
        JWTClaimsSet claimsSet = decryptClaimsSet(encryptedData);

        try {
            // A null token gives null claims, and fromClaimsMap then returns null. Builder
            // validation failures become CryptoException.
            return ZaldariaLicense.fromClaimsMap(claimsSet);
        } catch (ZaldariaLicenseBuilderException e) {
            throw new CryptoException("Failed to create ZaldariaLicense", e);
        }
    }
}
