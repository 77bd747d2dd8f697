package com.media.its.mytvnet.utils;

/**
 * Computes the app_hash that v8/authen checks. The server's get-key answer gives the key and the
 * number of rounds; the other inputs are the app's signature hash, the file hash, the app version
 * and the private key (the secret strings stay empty in this build).
 */
public class CUtils {

    /**
     * SHA-256 hex of signatureHash + fileHash + version + privateKey + key, then hashed again
     * once for each further round from firstRound to lastRound. At least one round is done, so
     * (1, 1) and (1, 0) both give the plain hash of the concatenation. Null parts count as "".
     */
    public static String CalculateAppHash(String signatureHash, String fileHash, String version,
                                          String privateKey, String key, int firstRound, int lastRound) {
        String hash = AppUtils.hashHex("SHA-256", nz(signatureHash) + nz(fileHash) + nz(version) + nz(privateKey) + nz(key));
        for (int round = firstRound + 1; round <= lastRound; round++) {
            hash = AppUtils.hashHex("SHA-256", hash + nz(key));
        }
        return hash;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
