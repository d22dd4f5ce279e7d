/*
 * Runs the whole signing flow from the command line. One fresh RSA pair supplies the private JWK
 * to the signing providers and the public JWK to the readers. The licence is built from positional
 * arguments, signed into a token, read back by a separate provider and compared with the original.
 * A release date and a small JSON document then go through the same sign-and-verify round trip.
 * Any failure, from a bad argument to a refused token, is printed and ends the process with status
 * 1.
 */
package com.zaldaria.licensing.example;

import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.zaldaria.licensing.crypto.JWTLicenseProvider;
import com.zaldaria.licensing.crypto.JWTReleaseDateProvider;
import com.zaldaria.licensing.crypto.JWTSignedDataProvider;
import com.zaldaria.licensing.license.LicenseType;
import com.zaldaria.licensing.license.ZaldariaLicense;
import com.zaldaria.licensing.license.ZaldariaLicenseBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Issues a licence, signs it and reads it back with a freshly generated key pair.
 * Usage: &lt;pluginKey&gt; &lt;type&gt; &lt;expiry yyyy-MM-dd&gt; [dataCentre] [userCount]
 */
public class LicenseExample {

    public static void main(String[] args) {
        try {
            RSAKey key = new RSAKeyGenerator(2048).generate();
            String privateKey = key.toJSONString();
            String publicKey = key.toPublicJWK().toJSONString();

            // A missing argument passes null, and a missing plugin key, type or expiry makes build
            // throw, which lands in the catch below.
            ZaldariaLicense license = ZaldariaLicenseBuilder.builder()
                    .pluginKey(args.length > 0 ? args[0] : null)
                    .type(args.length > 1 ? LicenseType.valueOf(args[1]) : null)
                    .expiry(args.length > 2 ? new SimpleDateFormat("yyyy-MM-dd").parse(args[2]) : null)
                    .dataCentre(args.length > 3 ? Boolean.valueOf(args[3]) : null)
                    .userCount(args.length > 4 ? Integer.valueOf(args[4]) : null)
                    .build();

            String token = new JWTLicenseProvider().setPrivateKey(privateKey).encrypt(license);
            System.out.println("Token: " + token);
            ZaldariaLicense readBack = new JWTLicenseProvider().setPublicKey(publicKey).decrypt(token);
            System.out.println("Read back: " + readBack + " (equal: " + readBack.equals(license)
                    + ", grace days: " + readBack.getGraceDays() + ")");

            JWTReleaseDateProvider dates = new JWTReleaseDateProvider().setPrivateKey(privateKey).setPublicKey(publicKey);
            System.out.println("Release date: " + dates.decrypt(dates.encrypt(new Date())));

            JWTSignedDataProvider data = new JWTSignedDataProvider().setPrivateKey(privateKey).setPublicKey(publicKey);
            System.out.println("Signed data: " + data.decrypt(data.encrypt("{\"plugin\":\"" + license.getPluginKey() + "\"}")));
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            // A non-zero status lets a calling script tell failure from success.
            System.exit(1);
        }
    }
}
