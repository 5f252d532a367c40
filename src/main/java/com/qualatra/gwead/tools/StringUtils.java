/*
 * Null-tolerant string helpers: an emptiness test, an equality test, a login password rule check
 * and a long parser that turns every failure into 0.
 */
package com.qualatra.gwead.tools;

/**
 * 字符串工具类
 */
public class StringUtils
{
    private StringUtils()
    {
    }

    /**
     * 判断字符串是否为空（null 或长度为 0；只含空格的字符串不算空）
     */
    public static boolean isEmpty(CharSequence str)
    {
        return str == null || str.length() == 0;
    }

    /**
     * 判断两个字符串是否相等，两者都为 null 时也视为相等
     */
    public static boolean isEqual(String str1, String str2)
    {
        // Two nulls count as equal, but null and "" do not.
        if (str1 == null)
        {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * 校验登录密码格式：6 至 20 位，且同时包含字母和数字
     */
    public static boolean isValidPassword(String password)
    {
        // Both bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
        if (password == null || password.length() < 6 || password.length() > 20)
        {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++)
        {
            char c = password.charAt(i);
            // Only ASCII letters and digits count. Other characters such as spaces, symbols or
            // Chinese are allowed but add nothing, so "abc 12" passes while "abcdef" fails for
            // lacking a digit.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
            {
                hasLetter = true;
            }
            else if (c >= '0' && c <= '9')
            {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * 字符串转 long，为空或格式不对时返回 0
     */
    public static long parseLong(String str)
    {
        if (isEmpty(str))
        {
            return 0L;
        }
        try
        {
            // Surrounding whitespace is trimmed, so " 42 " gives 42. A blank string trims to ""
            // and lands in the catch, as do "4.2" and any value beyond the long range, and all of
            // these yield 0.
            return Long.parseLong(str.trim());
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }
}
