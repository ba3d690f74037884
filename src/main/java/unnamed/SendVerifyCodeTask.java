/*
 * Requests an SMS code off the UI thread: type 0 asks for smsReqType "4" and type 1 for "1", both
 * with account type "2". Any other type does nothing.
 */
package unnamed;

class SendVerifyCodeTask implements Runnable
{
	SendVerifyCodeTask(RegisterLogic owner, int type, String phone) {
		this.owner = owner;
		this.type = type;
		this.phone = phone;
	}

	public void run() {
		if (this.type == 0) {
			this.owner.requestRegistration(this.phone, "2", "4");
		} else if (1 == this.type) {
			this.owner.requestRegistration(this.phone, "2", "1");
		}
	}

	final int type;
	final String phone;
	final RegisterLogic owner;
}
