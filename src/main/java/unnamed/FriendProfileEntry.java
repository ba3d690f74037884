/*
 * Mutable pair of a name string and a FriendProfile, both null until their setters are called.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.FriendProfile;

public class FriendProfileEntry {

	private String name;
	private FriendProfile profile;

	public String getName() {
		return name;
	}

	public void setProfile(FriendProfile p) {
		this.profile = p;
	}

	public void setName(String n) {
		this.name = n;
	}

	public FriendProfile getProfile() {
		return profile;
	}

}
