/*
 * One room member: full JID, its account part and a display nickname.
 */
package unnamed;

public class MemberInfo {
	public String jid;
	public String account;
	public String nickname;
}
