package unnamed;

/**
 * Minimal get/put store; put takes the object first and the string second.
 */
public interface KeyValueStore {
    Object get(String str);

    void put(Object obj, String str);
}
