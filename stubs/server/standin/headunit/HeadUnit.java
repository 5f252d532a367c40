/*
 * Stand-in for the car's head unit, which is a device and not here: it answers over UDP,
 * on this machine's loopback, what the phone's data transfer client (DataShareClient) sends. The
 * client finds it through its setting (FileHasher.setBroadcastAddress, pointed at the loopback by
 * start) on the transfer protocol's port 9999.
 *   hello (msgNo 1)          -> its name, its protocol versions and whether the phone's one matches
 *   device number (2)        -> acknowledged
 *   get data (3)             -> its data: device_no, product_id, series, softver, and per region
 *                               (descs) regionId, regionName and the version it holds (curVer)
 *   folder info (4)          -> the files to come are noted, 200
 *   file start (5)           -> 200 and the offset to send from (201 when it holds the file already)
 *   file data (6)            -> the chunk written at its offset, 200
 *   finish (7)               -> every announced file checked (size, MD5); then the package's
 *                               info.json (regionId, dbVer) gives the region its new version, 200;
 *                               a file that does not check gives 400
 * Messages are JSON text; a file chunk is its JSON header, '&', and the bytes.
 */
package standin.headunit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratia.tspv2.util.FileHasher;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HeadUnit {

    /** The port the transfer protocol uses. */
    public static final int PORT = 9999;

    public final String deviceNo;
    private final Map<String, String[]> regions = new LinkedHashMap<>();
    private final File storage;
    private final DatagramSocket socket;
    private final Thread thread;
    private final List<JSONObject> folder = new ArrayList<>();
    private final List<String> received = new ArrayList<>();

    private HeadUnit(String deviceNo, File storage) throws IOException {
        this.deviceNo = deviceNo;
        this.storage = storage;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        thread = new Thread(this::serve, "head-unit");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts a head unit on the loopback and points the phone's transfer client at it. */
    public static HeadUnit start(String deviceNo) throws IOException {
        HeadUnit unit = new HeadUnit(deviceNo, Files.createTempDirectory("head-unit").toFile());
        FileHasher.setBroadcastAddress(InetAddress.getLoopbackAddress());
        return unit;
    }

    /** Stops answering (the phone's client stays pointed at the loopback). */
    public void stop() {
        socket.close();
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the head unit a region's data of this version. */
    public synchronized HeadUnit region(String regionId, String name, int version) {
        regions.put(regionId, new String[] {name, String.valueOf(version)});
        return this;
    }

    /** The version of a region's data the head unit holds, -1 for none. */
    public synchronized int version(String regionId) {
        String[] region = regions.get(regionId);
        return region == null ? -1 : Integer.parseInt(region[1]);
    }

    /** The device paths of the files received whole so far. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void serve() {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] data = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
                JSONObject reply = answer(data);
                if (reply != null) {
                    byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private synchronized JSONObject answer(byte[] data) throws IOException {
        int amp = indexOf(data, (byte) '&');
        String text = new String(data, 0, amp < 0 ? data.length : amp, StandardCharsets.UTF_8);
        JSONObject in = JSON.parseObject(text);
        if (in == null || in.getIntValue("msgType") != 0) {
            return null;
        }
        int msgNo = in.getIntValue("msgNo");
        JSONObject out = new JSONObject(true);
        out.put("msgType", 1);
        out.put("msgNo", msgNo);
        switch (msgNo) {
            case 1:
                out.put("deviceName", "head unit " + deviceNo);
                out.put("ptt", "1.0");
                out.put("verMatch", "1.0".equals(in.getString("version")) ? 1 : 0);
                return out;
            case 2:
                out.put("result", 200);
                return out;
            case 3:
                out.put("info", info());
                return out;
            case 4:
                folder.clear();
                JSONArray files = in.getJSONArray("fileList");
                for (int i = 0; i < files.size(); i++) {
                    folder.add(files.getJSONObject(i));
                }
                out.put("result", 200);
                return out;
            case 5: {
                File file = local(in.getString("filePath"));
                boolean whole = file.length() == in.getLongValue("fileSize")
                        && md5(file).equalsIgnoreCase(in.getString("filemd5"));
                if (!whole && file.length() > in.getLongValue("fileSize")) {
                    file.delete();
                }
                out.put("result", whole ? 201 : 200);
                out.put("offset", file.exists() ? file.length() : 0);
                return out;
            }
            case 6: {
                File file = local(in.getString("filePath"));
                file.getParentFile().mkdirs();
                int size = in.getIntValue("size");
                try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                    raf.seek(in.getLongValue("offset"));
                    raf.write(data, amp + 1, size);
                }
                out.put("result", 200);
                out.put("msg", "");
                return out;
            }
            case 7:
                out.put("result", finish() ? 200 : 400);
                return out;
            default:
                return null;
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject(true);
        info.put("device_no", deviceNo);
        info.put("product_id", "WEY-NAVI");
        info.put("series", "WEY");
        info.put("softver", "1.0.0");
        info.put("first_active", "0");
        info.put("updatekind", "1");
        JSONArray descs = new JSONArray();
        for (Map.Entry<String, String[]> region : regions.entrySet()) {
            JSONObject desc = new JSONObject(true);
            desc.put("regionId", region.getKey());
            desc.put("regionName", region.getValue()[0]);
            desc.put("curVer", region.getValue()[1]);
            descs.add(desc);
        }
        info.put("descs", descs);
        return info;
    }

    private boolean finish() throws IOException {
        JSONObject packageInfo = null;
        for (JSONObject f : folder) {
            File file = local(f.getString("filePath"));
            if (file.length() != f.getLongValue("fileSize") || !md5(file).equalsIgnoreCase(f.getString("filemd5"))) {
                return false;
            }
            if (file.getName().equals("info.json")) {
                packageInfo = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        for (JSONObject f : folder) {
            received.add(f.getString("filePath"));
        }
        if (packageInfo != null) {
            String id = packageInfo.getString("regionId");
            String[] region = regions.get(id);
            regions.put(id, new String[] {region == null ? id : region[0], packageInfo.getString("dbVer")});
        }
        return true;
    }

    private File local(String devicePath) {
        return new File(storage, devicePath.replace("..", "_"));
    }

    private static String md5(File file) throws IOException {
        if (!file.isFile()) {
            return "";
        }
        try {
            return FileHasher.digestFile(file, MessageDigest.getInstance("MD5"));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static int indexOf(byte[] data, byte b) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }
}
