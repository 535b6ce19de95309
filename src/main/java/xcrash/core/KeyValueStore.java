package xcrash.core;

import java.util.Map;

/**
 * Read-only view of a settings map; a missing map holds nothing.
 */
public class KeyValueStore {
    private final Map<String, String> map;

    public KeyValueStore(Map<String, String> map) {
        this.map = map;
    }

    public boolean containsKey(String key) {
        return map != null && map.containsKey(key);
    }

    public String get(String key) {
        return map == null ? null : map.get(key);
    }
}
