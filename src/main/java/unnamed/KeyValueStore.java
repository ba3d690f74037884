/*
 * Minimal store keyed by string; put takes the value before the key.
 */
package unnamed;

public interface KeyValueStore {
    Object get(String key);

    void put(Object value, String key);
}
