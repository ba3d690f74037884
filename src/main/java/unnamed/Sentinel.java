package unnamed;

public class Sentinel {
    /**
     * Marks a value not yet set. The field is not final, so any code can reassign it.
     */
    public static int NOT_SET =-1;
}
