/*
 * Process-wide holder of a token string that starts at most one background fetch at a time.
 */
package unnamed;

public class TokenManager {
	String token;

	/**
	 * Set under the instance lock in fetchToken, and cleared by TokenRequestTask after its request
	 * returns.
	 */
	boolean fetching;

	private static TokenManager instance;

	private TokenManager() {
	}

	public static synchronized TokenManager getInstance() {
		if (instance == null) {
			instance = new TokenManager();
		}
		return instance;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public synchronized void fetchToken() {
		// Calls made while a fetch is running do nothing.
		if (!fetching) {
			fetching = true;
			new Thread(new TokenRequestTask(this)).start();
		}
	}
}
