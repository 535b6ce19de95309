/*
 * String-keyed configuration map whose typed getters parse the stored text when read. A missing
 * key gives null from the wrapper-type getters and 0 from getInt. A value that does not parse
 * makes the matching parse call throw NumberFormatException.
 */
package com.taldalia.push;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs = new HashMap<String, String>();

    public SDKParams() {}

    /**
     * A null map gives empty params; entries are copied one by one, so later changes to the source
     * map do not show here.
     */
    public SDKParams(Map<String, String> params)
    {
        this();
        if(params != null) {
            for(String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key)
    {
        return configs.containsKey(key);
    }

    public Boolean getBoolean(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        // Only "true", ignoring case, gives true; for example "yes" or "1" gives false.
        return Boolean.parseBoolean(value);
    }

    public Byte getByte(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        return Byte.parseByte(value);
    }

    public Double getDouble(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        return Double.parseDouble(value);
    }

    public Float getFloat(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        return Float.parseFloat(value);
    }

    /**
     * Returns primitive 0 for a missing key, so a missing key and a stored "0" look the same.
     */
    public int getInt(String key)
    {
        String value = getString(key);
        if(value == null) {
            return 0;
        }

        return Integer.parseInt(value);
    }

    public Long getLong(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        return Long.parseLong(value);
    }

    public Short getShort(String key)
    {
        String value = getString(key);
        if(value == null) {
            return null;
        }

        return Short.parseShort(value);
    }

    public String getString(String key)
    {
        // A key stored with a null value also gives null.
        if(configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    public void put(String key, String value)
    {
        configs.put(key, value);
    }

    @Override
    public String toString()
    {
        // Writes one key=value line per entry in HashMap order, each followed by a newline.
        StringBuilder sb = new StringBuilder();
        for(String key : configs.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(configs.get(key));
            sb.append("\n");
        }

        return sb.toString();
    }
}
