/*
 * Hashes a string's UTF-8 bytes with SHA-256 and writes the 32-byte result as 64 lowercase hex
 * characters, two per byte, high nibble first.
 */
package com.qualatra.gwead.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要：字符串（UTF-8）的 SHA-256 值，小写十六进制
 */
public class SecurityUtil
{
    private SecurityUtil()
    {
    }

    public static String digest(String content) throws NoSuchAlgorithmException,
            UnsupportedEncodingException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] bytes = md.digest(content.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
        {
            // The shift keeps the sign bit, so the 0xF mask is what turns a byte like 0xAB (-85)
            // into nibble 10, which forDigit prints as 'a'; the next line gives 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
