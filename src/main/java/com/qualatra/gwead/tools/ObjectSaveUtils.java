/*
 * Stores Java-serialized objects as Base64 text in one private SharedPreferences file and reads
 * them back by key. Writes use apply, so the disk write is asynchronous while getObject sees the
 * new value at once. A failure on either side is printed and swallowed: a failed save leaves the
 * old value in place, and a failed read returns null.
 */
package com.qualatra.gwead.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以序列化形式（Base64）把对象保存到 SharedPreferences，按 key 存取
 */
public class ObjectSaveUtils
{
    private static final String PREFS_NAME = "object_save";

    private ObjectSaveUtils()
    {
    }

    /** 保存对象（须可序列化）；obj 为 null 时删除该 key */
    public static void saveObject(Context context, String key, Object obj)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (obj == null)
        {
            // A null object removes the key, so a later getObject returns null for it.
            sp.edit().remove(key).apply();
            return;
        }
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing the ObjectOutputStream flushes its buffer into bos, so toByteArray only gets
            // the complete bytes after this line.
            oos.close();
            sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        }
        catch (Exception e)
        {
            // A non-Serializable obj ends up here with NotSerializableException, leaving any
            // earlier value under key unchanged.
            e.printStackTrace();
        }
    }

    /** 读出保存的对象，没有或读取失败时返回 null */
    public static Object getObject(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String data = sp.getString(key, null);
        if (data == null)
        {
            return null;
        }
        try
        {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try
            {
                return ois.readObject();
            }
            finally
            {
                ois.close();
            }
        }
        catch (Exception e)
        {
            // Also reached when the saved object's class has changed its fields since saving, so a
            // stale entry reads as null until it is overwritten.
            e.printStackTrace();
            return null;
        }
    }

    /** 读出保存的对象，没有或读取失败时返回 null */
    public static Object readObject(Context context, String key)
    {
        return getObject(context, key);
    }
}
