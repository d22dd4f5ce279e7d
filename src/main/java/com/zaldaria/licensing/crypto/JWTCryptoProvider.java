/*
 * Signs claim sets as RS256 JSON Web Tokens with an RSA private key, and verifies and unpacks such
 * tokens with an RSA public key; both keys are parsed from JWK JSON text. The setters store the
 * keys in fields and return this cast to T, so subclasses can chain calls. encryptClaimsSet needs
 * setPrivateKey first, and decryptClaimsSet needs setPublicKey first. Subclasses build a claims
 * set and hand it to encryptClaimsSet, and they pass received tokens to decryptClaimsSet to get
 * the verified claims back. The token is signed, not encrypted, so anyone holding it can read its
 * claims.
 */
package com.zaldaria.licensing.crypto;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;

/**
 *
 * @param <T> The crypto provider object which will allow for the using the parent type, and the implementation type.
 */
public class JWTCryptoProvider<T> implements CryptoProvider<T> {
    private RSAKey privateKey;
    private RSAKey publicKey;

    @Override
    public T setPublicKey(String publicKey) throws CryptoException {
        try {
            this.publicKey = RSAKey.parse(publicKey);
        } catch (ParseException e) {
            throw new CryptoException("Failed to parse public key", e);
        }
        // The unchecked cast depends on each subclass naming itself as T, as JWTLicenseProvider
        // does with JWTCryptoProvider<JWTLicenseProvider>.
        return (T) this;
    }

    @Override
    public T setPrivateKey(String privateKey) throws CryptoException {
        try {
            this.privateKey = RSAKey.parse(privateKey);
        } catch (ParseException e) {
            throw new CryptoException("Failed to parse private key", e);
        }
        return (T) this;
    }

    protected String encryptClaimsSet(final JWTClaimsSet.Builder claimsSetBuilder) throws CryptoException {
        SignedJWT signedJWT = new SignedJWT(
                new JWSHeader.Builder(JWSAlgorithm.RS256).build(),
                claimsSetBuilder.build());
        try {
            // The signer needs a key that holds the private parts, and any JOSEException it raises
            // is wrapped in CryptoException.
            signedJWT.sign(new RSASSASigner(privateKey));
        } catch (JOSEException e) {
            throw new CryptoException("Failed to sign JWT", e);
        }
        // Produces the compact form header.payload.signature, with each part base64url encoded.
        return signedJWT.serialize();
    }

    protected JWTClaimsSet decryptClaimsSet(String encryptedData) throws CryptoException {

        // A null token yields null claims rather than an exception, and each subclass passes this
        // null on to its caller.
        if (encryptedData == null) return null;

        JWSVerifier verifier;
        try {
            verifier = new RSASSAVerifier(publicKey);
        } catch (JOSEException e) {
            throw new CryptoException("Failed to create verifier", e);
        }
        final SignedJWT signedJWT;
        try {
            signedJWT = SignedJWT.parse(encryptedData);
        } catch (ParseException e) {
            throw new CryptoException("Failed to parse JWT", e);
        }
        try {
            // The signature is checked before the claims are read, so a token signed with another
            // key or altered after signing is rejected. A false verify result and a JOSEException
            // both end as CryptoException.
            if (!signedJWT.verify(verifier)) throw new CryptoException("JWT failed verification");
        } catch (JOSEException e) {
            throw new CryptoException("Failed to verify JWT", e);
        }

        try {
            return signedJWT.getJWTClaimsSet();
        } catch (ParseException e) {
            throw new CryptoException("Failed to get claims set", e);
        }
    }

}
