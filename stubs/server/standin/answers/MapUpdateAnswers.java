/*
 * Stand-in for the map data store server that the phone's map data library (WifiUpdate, with its
 * stand-in NaviDatastore) downloads from: the data sheet of the map data packages
 * (GET datastore/datasheet: {"<dataId>": {"Name", "version", "Size", "files": [{"name", "url",
 * "size", "md5"}]}}) and their files (GET datastore/data?id=&version=&name=, each url relative to
 * the server). The packages are small generated text, no real map data: by default the base data
 * and three regions; a test changes them through dataStore(state).
 */
package standin.answers;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.AnswerSet;
import standin.Answers;
import standin.Refusal;
import standin.State;

public class MapUpdateAnswers implements AnswerSet {

    /** One package: its id ("cn.liaoning" ...), name, version and files (name: content). */
    public static final class Package {
        public final String id;
        public final String name;
        public final int version;
        public final Map<String, String> files = new LinkedHashMap<>();

        Package(String id, String name, int version) {
            this.id = id;
            this.name = name;
            this.version = version;
        }

        public long size() {
            long size = 0;
            for (String content : files.values()) {
                size += content.length();
            }
            return size;
        }
    }

    /** The packages of one running server. */
    public static final class DataStore {
        private final Map<String, Package> packages = new LinkedHashMap<>();

        /** Adds (or replaces) a package with generated files of these names and sizes (name, size, ...). */
        public synchronized Package put(String id, String name, int version, Object... namesAndSizes) {
            Package p = new Package(id, name, version);
            for (int i = 0; i < namesAndSizes.length; i += 2) {
                String file = (String) namesAndSizes[i];
                p.files.put(file, content(id, version, file, (Integer) namesAndSizes[i + 1]));
            }
            packages.put(id, p);
            return p;
        }

        public synchronized Package get(String id) {
            return packages.get(id);
        }

        synchronized List<Package> all() {
            return new ArrayList<>(packages.values());
        }
    }

    private static final Map<State, DataStore> STORES = new WeakHashMap<>();

    /** The packages that the server with this state offers. */
    public static DataStore dataStore(State state) {
        synchronized (STORES) {
            DataStore store = STORES.get(state);
            if (store == null) {
                store = new DataStore();
                store.put("cn.base", "全国基础数据", 3, "base.dat", 50000);
                store.put("cn.beijing", "北京", 3, "road.dat", 30000, "poi.dat", 20000);
                store.put("cn.liaoning", "辽宁", 3, "road.dat", 45000, "poi.dat", 20000);
                store.put("cn.aomen", "澳门", 2, "road.dat", 12000);
                STORES.put(state, store);
            }
            return store;
        }
    }

    /** Generated text of the given length: numbered lines naming the package, version and file. */
    static String content(String id, int version, String file, int length) {
        StringBuilder sb = new StringBuilder(length + 64);
        for (int line = 0; sb.length() < length; line++) {
            sb.append(id).append(' ').append(version).append(' ').append(file).append(' ').append(line).append('\n');
        }
        sb.setLength(length);
        return sb.toString();
    }

    static String md5(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(Answers answers) {
        answers.path("datastore/datasheet", (call, state) -> {
            JSONObject sheet = new JSONObject(true);
            for (Package p : dataStore(state).all()) {
                JSONObject one = new JSONObject(true);
                one.put("Name", p.name);
                one.put("version", p.version);
                one.put("Size", p.size());
                JSONArray files = new JSONArray();
                for (Map.Entry<String, String> file : p.files.entrySet()) {
                    JSONObject f = new JSONObject(true);
                    f.put("name", file.getKey());
                    f.put("url", "datastore/data?id=" + p.id + "&version=" + p.version + "&name=" + file.getKey());
                    f.put("size", file.getValue().length());
                    f.put("md5", md5(file.getValue()));
                    files.add(f);
                }
                one.put("files", files);
                sheet.put(p.id, one);
            }
            return sheet;
        });
        answers.path("datastore/data", (call, state) -> {
            Package p = dataStore(state).get(call.params.get("id"));
            String content = p == null || !String.valueOf(p.version).equals(call.params.get("version"))
                    ? null : p.files.get(call.params.get("name"));
            if (content == null) {
                throw new Refusal(404, "no such data file");
            }
            return content;
        });
    }
}
