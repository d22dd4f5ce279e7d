package com.zaldaria.licensing.crypto;

import com.zaldaria.licensing.license.ZaldariaLicense;

/**
 * Turns a license into a string and back. In the JWT implementation the string is signed, not
 * encrypted, and a null string decodes to null.
 */
public interface LicenseProvider<T> extends CryptoProvider<T> {

    /***
     * Will convert the ZaldariaLicense into a string using the implementation below's coding scheme
     * @param license The license details
     * @return an encrypted String representation of the license details
     * @throws CryptoException Provider specific errors
     */
    String encrypt(ZaldariaLicense license) throws CryptoException;

    /**
     * Will decrypt the encrypted data based on the implementation below's coding scheme
     * @param encryptedData The coded String which represents the license details
     * @return an ZaldariaLicense from the coded data
     * @throws CryptoException Provider specific errors
     */
    ZaldariaLicense decrypt(String encryptedData) throws CryptoException;
}
