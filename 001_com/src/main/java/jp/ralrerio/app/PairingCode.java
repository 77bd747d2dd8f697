package jp.ralrerio.app;

/**
 * Reads the 8-digit pairing code that the game box shows. Its first digit selects the portal
 * server (the URL selector) and its last digit is a check digit: the sum of the first seven
 * digits modulo 10. Leading zeros may be lost when the code is parsed as a number, so the code
 * is always read as 8 digits.
 */
public class PairingCode {

    private static final int CODE_LIMIT = 100000000;

    /** -1 until a code is deciphered, and after a rejected one. */
    private int decipheredUrlSelector = -1;

    /**
     * Deciphers code; getDecipheredUrlSelector then gives the server selector, or -1 when the
     * code is out of range or, with verify, its check digit does not match.
     */
    public void decipherPairingCode(int code, boolean verify) {
        decipheredUrlSelector = -1;
        if (code < 0 || code >= CODE_LIMIT) {
            return;
        }
        String digits = String.format("%08d", code);
        if (verify) {
            int sum = 0;
            for (int i = 0; i < 7; i++) {
                sum += digits.charAt(i) - '0';
            }
            if (sum % 10 != digits.charAt(7) - '0') {
                return;
            }
        }
        decipheredUrlSelector = digits.charAt(0) - '0';
    }

    public int getDecipheredUrlSelector() {
        return decipheredUrlSelector;
    }
}
