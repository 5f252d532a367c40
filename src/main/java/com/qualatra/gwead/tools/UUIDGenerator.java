/*
 * Produces random identifiers: a random UUID with its four hyphens removed, leaving 32 hex
 * characters.
 */
package com.qualatra.gwead.tools;

import java.util.UUID;

/**
 * 主键生成器：生成 32 位不带连字符的 UUID
 */
public class UUIDGenerator
{
    private UUIDGenerator()
    {
    }

    public static String getUUID()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
