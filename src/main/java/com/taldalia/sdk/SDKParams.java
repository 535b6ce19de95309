/*
 * Stores channel configuration as string keys and string values, and parses values into typed
 * results only when they are read. Every typed getter reads through getString, so a missing key
 * and a key stored with a null value behave the same. Most getters return null for absent keys,
 * but getInt returns 0.
 */
package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams
{
  private Map<String, String> configs = new HashMap<>();
  
  public SDKParams() {}
  
  /**
   * Copies each entry of the given map through put; a null map leaves the parameters empty.
   */
  public SDKParams(Map<String, String> paramMap) { this();
    if (paramMap != null) {
      Iterator<String> localIterator = paramMap.keySet().iterator();
      while (localIterator.hasNext()) {
        String str = localIterator.next();
        put(str, paramMap.get(str));
      }
    }
  }
  
  public boolean contains(String paramString) {
    return this.configs.containsKey(paramString);
  }
  
  /**
   * Any text other than "true", in any letter case, gives false rather than null.
   */
  public Boolean getBoolean(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    return Boolean.valueOf(Boolean.parseBoolean(paramString));
  }
  
  public Byte getByte(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    // Text that does not parse, or that is out of range for a byte, throws NumberFormatException;
    // the same applies to the other numeric getters.
    return Byte.valueOf(Byte.parseByte(paramString));
  }
  
  public Double getDouble(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    return Double.valueOf(Double.parseDouble(paramString));
  }
  
  public Float getFloat(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    return Float.valueOf(Float.parseFloat(paramString));
  }
  
  public int getInt(String paramString) {
    paramString = getString(paramString);
    // Unlike the other getters, an absent key gives 0, so a missing value cannot be told apart
    // from a stored "0".
    return paramString == null ? 0 : Integer.parseInt(paramString);
  }
  
  public Long getLong(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    return Long.valueOf(Long.parseLong(paramString));
  }
  
  public Short getShort(String paramString) {
    paramString = getString(paramString);
    if (paramString == null) {
      return null;
    }
    return Short.valueOf(Short.parseShort(paramString));
  }
  
  public String getString(String paramString) {
    if (this.configs.containsKey(paramString)) {
      return this.configs.get(paramString);
    }
    return null;
  }
  
  public void put(String paramString1, String paramString2) {
    // Replaces any earlier value for the same key.
    this.configs.put(paramString1, paramString2);
  }
  
  @Override
  public String toString() {
    // Writes one key=value line per entry, in the HashMap's unspecified order.
    StringBuilder localStringBuilder = new StringBuilder();
    Iterator<String> localIterator = this.configs.keySet().iterator();
    while (localIterator.hasNext()) {
      String str = localIterator.next();
      localStringBuilder.append(str).append("=").append(this.configs.get(str)).append("\n");
    }
    return localStringBuilder.toString();
  }
}
