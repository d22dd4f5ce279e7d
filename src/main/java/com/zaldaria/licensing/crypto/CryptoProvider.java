package com.zaldaria.licensing.crypto;

/**
 * Implementations return themselves typed as T, so setPublicKey and setPrivateKey can be chained
 * on the concrete provider type.
 */
public interface CryptoProvider<T> {

    /**
     * Sets the public key to be used by this provider
     * @param publicKey The public key to use
     * @return an instance of this
     * @throws CryptoException For errors in parsing or applying the public key
     */
    T setPublicKey(String publicKey) throws CryptoException;

    /**
     * Sets the private key to be used by this provider
     * @param privateKey The private key to use
     * @return an instance of this
     * @throws CryptoException For errors in parsing or applying the private key
     */
    T setPrivateKey(String privateKey) throws CryptoException;

}
