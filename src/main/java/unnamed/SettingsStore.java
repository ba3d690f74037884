package unnamed;

/**
 * 数据设置的存储层
 */
public interface SettingsStore {
	/**
	 * String keys throughout, except getIntAt.
	 */
	public void putString(String key, String value);
	public void putInt(String key, int value);
	public void putLong(String key, long value);
	public String getStringValue(String key);
	public String getStringSafe(String key, boolean decrypt);
	public int getIntDefault(String key);
	/**
	 * Unlike every other getter here, this one is keyed by an int, not a String.
	 */
	public int getIntAt(int key);
	public String getLastString(String key);
	public void flush();
	public void putSecureString(String key, String value);
	public void reset();
	public void clearAll();
	public void putStringAlias(String key, String value);
	public boolean hasKey(String key);
	public void putRaw(String key, String value);
	public void putOptional(String key, String value);
	public String getHeader(String key);
	public String getEncrypted(String key);
    public long getTimestamp(String key);

	public String getSecret(String key);
	public void commit();
	public String getJsonValue(String key);
	public String getString(String key);
	public int getIntValue(String key);
	public long getLong(String key);
}
