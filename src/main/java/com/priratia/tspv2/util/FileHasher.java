package com.priratia.tspv2.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;

/**
 * Helpers of the data transfer to the head unit: file digests, the wire form of the messages
 * (plain JSON text), the log, and the address the hello broadcast goes to.
 */
public final class FileHasher {

    private static final String TAG = "DataShare";

    /** Set: the head unit is looked for at this address rather than by the network's broadcast. */
    private static volatile InetAddress broadcastAddress;

    private FileHasher() {
    }

    /** The hex digest (lower case) of a file's bytes. */
    public static String digestFile(File file, MessageDigest digest) throws IOException {
        // The stream is closed even when a read fails, and the IOException still reaches the
        // caller.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // "& 0xFF" keeps bytes above 127 from sign extension, and %02x pads with zeros, so
            // 0x0a becomes "0a".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** A message as it goes on the wire: its JSON text. */
    public static String encode(String message) {
        // The wire form is the plain JSON text, so encode and decode must stay inverse to each
        // other.
        return message;
    }

    /** A message as it came off the wire: its JSON text. */
    public static String decode(String received) {
        return received;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Points the head unit search at one address (the hotspot's broadcast address, or the head
     * unit's own); null goes back to the broadcast address of the phone's network.
     */
    public static void setBroadcastAddress(InetAddress address) {
        broadcastAddress = address;
    }

    /**
     * The address the hello broadcast goes to: the one set, else the broadcast address of the
     * first network that is up and has one (the phone's hotspot or Wi-Fi).
     */
    public static InetAddress getBroadcastAddress() throws SocketException {
        InetAddress configured = broadcastAddress;
        if (configured != null) {
            return configured;
        }
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        // getNetworkInterfaces returns null when the device has no interfaces, which ends the
        // search.
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            // Loopback and down interfaces are skipped. IPv6 addresses have no broadcast address,
            // so only an IPv4 broadcast can be returned.
            if (ni.isLoopback() || !ni.isUp()) {
                continue;
            }
            for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                if (address.getBroadcast() != null) {
                    return address.getBroadcast();
                }
            }
        }
        // Reached when no up, non-loopback interface has an IPv4 broadcast address, for example
        // with both Wi-Fi and hotspot off.
        throw new SocketException("no network with a broadcast address");
    }
}
