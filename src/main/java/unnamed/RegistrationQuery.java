package unnamed;

import org.jivesoftware.smack.packet.IQ;

/**
 * The in-band registration query (XEP-0077) that asks a gateway whether this account is registered.
 */
class RegistrationQuery extends IQ {
    final ThirdPartyImManager service;

    RegistrationQuery(ThirdPartyImManager service) {
        this.service = service;
    }

    @Override
    public String getChildElementXML() {
        return "<query xmlns=\"jabber:iq:register\"/>";
    }
}
