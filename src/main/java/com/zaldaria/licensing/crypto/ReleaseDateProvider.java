package com.zaldaria.licensing.crypto;

import java.util.Date;

/**
 * Turns a release date into a string and back. In the JWT implementation the date is signed at
 * second precision, and a null string decodes to null.
 */
public interface ReleaseDateProvider<T> extends CryptoProvider<T> {

    /***
     * Will convert the releaseDate into a string using the implementation below's coding scheme
     * @param releaseDate The releaseDate details
     * @return an encrypted String representation of the releaseDate details
     * @throws CryptoException Provider specific errors
     */
    String encrypt(Date releaseDate) throws CryptoException;

    /**
     * Will decrypt the encrypted data based on the implementation below's coding scheme
     * @param encryptedData The coded String which represents the releaseDate details
     * @return the release date from the coded data
     * @throws CryptoException Provider specific errors
     */
    Date decrypt(String encryptedData) throws CryptoException;
}
