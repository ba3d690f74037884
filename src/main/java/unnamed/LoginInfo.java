/*
 * Holds the current service token in a static field; TokenHttpRequest sends it to the server.
 */
package unnamed;

public class LoginInfo {
    public static String serviceToken;
}
