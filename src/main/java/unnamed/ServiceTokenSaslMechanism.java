/*
 * SASL mechanism "SERVICETOKEN" for Smack. The three-argument authenticate stores the user id,
 * host and token, builds a SASL client with this object as its callback handler, and then sends an
 * auth element that carries the mechanism name and the raw token.
 */
package unnamed;


import java.util.HashMap;

import javax.security.sasl.Sasl;
import javax.security.sasl.SaslException;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;

public class ServiceTokenSaslMechanism extends SASLMechanism {

	public static String mechanismName="SERVICETOKEN";
	
	private String serviceToken;

	public ServiceTokenSaslMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected void authenticate() {
		// Reads the token that the three-argument authenticate stores, so it has to run after that
		// assignment.
		String token=this.serviceToken;
		
		getSASLAuthentication().send(new AuthMechanism(getName(),token));
		
	}

	@Override
	public void authenticate(String uid, String host, String serviceToken) throws SaslException {
		this.authenticationId=uid;
		this.serviceToken=serviceToken;
		this.hostname=host;
		
		sc=Sasl.createSaslClient(new String[]{getName()}, uid, "xmpp", host, new HashMap<String, String>(), this);
		
		
		authenticate();
		
	}

	@Override
	protected String getName() {
		return mechanismName;
	}

}
