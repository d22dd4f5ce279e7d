/*
 * Signs a date as the issue-time claim of an RS256 token, and reads it back after the signature is
 * verified.
 */
package com.zaldaria.licensing.crypto;

import com.nimbusds.jwt.JWTClaimsSet;

import java.util.Date;

public class JWTReleaseDateProvider extends JWTCryptoProvider<JWTReleaseDateProvider> implements ReleaseDateProvider<JWTReleaseDateProvider> {

    @Override
    public String encrypt(final Date date) throws CryptoException {
        // JWT issue time is a NumericDate in whole seconds, so milliseconds are lost on the round
        // trip.
        JWTClaimsSet.Builder claimsSetBuilder = new JWTClaimsSet.Builder().issueTime(date);
        return encryptClaimsSet(claimsSetBuilder);
    }

    @Override
    public Date decrypt(final String encryptedData) throws CryptoException {
        JWTClaimsSet claimsSet = decryptClaimsSet(encryptedData);
        // A null token gives a null date.
        return claimsSet == null ? null : claimsSet.getIssueTime();
    }


}
