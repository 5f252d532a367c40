/*
 * Wraps SecurityUtil.digest so that callers get no checked exceptions and null input hashes like
 * the empty string. The encrypt, encode, sign and generateSign entry points each return exactly
 * that same digest.
 */
package com.qualatra.gwead.tools;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名与密码摘要：字符串（UTF-8）的 SHA-256 值，小写十六进制（同 SecurityUtil.digest）
 */
public class SecurityUtils
{
    private SecurityUtils()
    {
    }

    /** 摘要，null 视为空串 */
    public static String digest(String content)
    {
        try
        {
            // Because null maps to "", digest(null) and digest("") return the same 64-character
            // hex value.
            return SecurityUtil.digest(content == null ? "" : content);
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            // Every Java platform must provide SHA-256 and UTF-8, so this path is not expected in
            // practice; it is rethrown unchecked rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    /** 密码、签名串的摘要 */
    public static String encrypt(String content)
    {
        return digest(content);
    }

    /** 签名串的摘要 */
    public static String encode(String content)
    {
        return digest(content);
    }

    /** 签名串的摘要 */
    public static String sign(String content)
    {
        return digest(content);
    }

    /** 签名串的摘要 */
    public static String generateSign(String content)
    {
        return digest(content);
    }
}
