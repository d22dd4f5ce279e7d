/*
 * Wraps an arbitrary string in a signed RS256 token under the signed-data claim, and returns it
 * only after the signature is verified.
 */
package com.zaldaria.licensing.crypto;

import com.nimbusds.jwt.JWTClaimsSet;

public class JWTSignedDataProvider extends JWTCryptoProvider<JWTSignedDataProvider> {
    private static final String SIGNED_DATA = "signed-data";

    public String encrypt(String jsonData) throws CryptoException {
        JWTClaimsSet.Builder claimsSetBuilder = new JWTClaimsSet.Builder().claim(SIGNED_DATA, jsonData);
        return encryptClaimsSet(claimsSetBuilder);
    }

    public String decrypt(String encryptedData) throws CryptoException {
        JWTClaimsSet claimsSet = decryptClaimsSet(encryptedData);
        // A null token gives null. The cast assumes the claim was stored as a string, as encrypt
        // does.
        return claimsSet == null ? null : (String) claimsSet.getClaims().get(SIGNED_DATA);
    }

}
