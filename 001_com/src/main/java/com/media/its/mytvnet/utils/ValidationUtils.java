package com.media.its.mytvnet.utils;

/**
 * Input checks of the account forms. Phone numbers are Vietnamese mobile numbers, written with a
 * leading 0, 84 or +84 (the screens rewrite 84/+84 to 0 before sending).
 */
public class ValidationUtils {

    /**
     * Matched against the trimmed e-mail text with String.matches.
     */
    public static final String EMAIL_PATERN = "[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*\\.[a-zA-Z]{2,}";

    /**
     * Loose check used where a field takes a phone number or an e-mail (login, forgot password):
     * 0, 84 or +84 followed by 9 or 10 digits.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("(\\+84|84|0)[0-9]{9,10}");
    }

    /**
     * A mobile number: 0, 84 or +84, then a mobile prefix digit (3, 5, 7, 8 or 9) and 8 more
     * digits, e.g. "0912345678", "84912345678" or "+84912345678".
     */
    public static boolean isValidPhoneNumber(String text) {
        return text != null && text.matches("(\\+84|84|0)[35789][0-9]{8}");
    }

    /**
     * Same check as isValidPhoneNumber.
     */
    public static boolean isValidPhone(String text) {
        return isValidPhoneNumber(text);
    }
}
