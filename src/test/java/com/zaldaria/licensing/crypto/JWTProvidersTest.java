/*
 * Round-trip tests for the three JWT providers, sharing two RSA key pairs that are generated once
 * before any test runs. Each provider is given the private JWK as JSON to sign and the public JWK
 * as JSON to verify, and the value read back must equal the one that was signed. A token signed
 * with the second key, or text that is not a token, must fail with CryptoException, while a null
 * token reads back as null. Setting a key from a string that is not a complete JWK also throws
 * CryptoException.
 */
package com.zaldaria.licensing.crypto;

import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.zaldaria.licensing.license.LicenseType;
import com.zaldaria.licensing.license.ZaldariaLicense;
import com.zaldaria.licensing.license.ZaldariaLicenseBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class JWTProvidersTest {

    /**
     * Signs and verifies every token that is expected to be accepted.
     */
    private static RSAKey key;
    /**
     * Only signs tokens that must be refused when checked against the public half of key.
     */
    private static RSAKey otherKey;

    @BeforeAll
    static void generateKeys() throws Exception {
        // Generated once for the whole class, so every test shares the same pair; the fields are
        // static because the @BeforeAll method is static.
        key = new RSAKeyGenerator(2048).generate();
        otherKey = new RSAKeyGenerator(2048).generate();
    }

    private static String publicKey() {
        // Drops the private parts, so a provider given this string can only verify.
        return key.toPublicJWK().toJSONString();
    }

    @Test
    void signsAndReadsLicense() throws Exception {
        ZaldariaLicense license = ZaldariaLicenseBuilder.builder().pluginKey("plugin")
                .expiry(new SimpleDateFormat("yyyy-MM-dd").parse("2030-06-15"))
                .type(LicenseType.MONTHLY).dataCentre(true).userCount(50).build();
        // Signing and reading use separate instances, so the read depends on the public key alone.
        String token = new JWTLicenseProvider().setPrivateKey(key.toJSONString()).encrypt(license);
        // Passes only if licence equality covers the fields set above, including dataCentre and
        // userCount.
        assertEquals(license, new JWTLicenseProvider().setPublicKey(publicKey()).decrypt(token));
    }

    @Test
    void refusesForeignOrMalformedLicenseToken() throws Exception {
        ZaldariaLicense license = ZaldariaLicenseBuilder.builder().pluginKey("plugin").expiry(new Date())
                .type(LicenseType.ANNUAL).build();
        // Signed with otherKey, so verification against the public half of key has to fail.
        String foreign = new JWTLicenseProvider().setPrivateKey(otherKey.toJSONString()).encrypt(license);
        JWTLicenseProvider reader = new JWTLicenseProvider().setPublicKey(publicKey());
        assertThrows(CryptoException.class, () -> reader.decrypt(foreign));
        // Three dot-separated parts that do not decode to a signed token must be refused as well.
        assertThrows(CryptoException.class, () -> reader.decrypt("not.a.token"));
        // Null is not an error: decrypt returns null instead of throwing.
        assertNull(reader.decrypt(null));
    }

    @Test
    void signsAndReadsReleaseDate() throws Exception {
        Date date = new Date(1_800_000_000_000L);
        // One instance holds both keys, so the same provider signs and then verifies.
        JWTReleaseDateProvider provider = new JWTReleaseDateProvider()
                .setPrivateKey(key.toJSONString()).setPublicKey(publicKey());
        assertEquals(date, provider.decrypt(provider.encrypt(date)));
    }

    @Test
    void signsAndReadsJsonData() throws Exception {
        String json = "{\"plugin\":\"plugin\",\"users\":10}";
        JWTSignedDataProvider provider = new JWTSignedDataProvider()
                .setPrivateKey(key.toJSONString()).setPublicKey(publicKey());
        // The exact JSON text must come back, including key order and spacing.
        assertEquals(json, provider.decrypt(provider.encrypt(json)));
    }

    @Test
    void refusesStringThatIsNoKey() {
        assertThrows(CryptoException.class, () -> new JWTSignedDataProvider().setPublicKey("no key"));
        // A JWK that has only kty and no key material is refused when it is set, not later when
        // signing.
        assertThrows(CryptoException.class, () -> new JWTSignedDataProvider().setPrivateKey("{\"kty\":\"RSA\"}"));
    }
}
