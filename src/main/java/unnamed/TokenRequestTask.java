/*
 * Runs one token request on the worker thread, then clears the manager's fetching flag so
 * fetchToken can start another.
 */
package unnamed;

class TokenRequestTask implements Runnable {
	private final TokenManager owner;

	TokenRequestTask(TokenManager dis) {
		owner = dis;
	}

	@Override
	public void run() {
		new TokenHttpRequest(owner).sendHttpRequest();
		this.owner.fetching = false;
	}
}
