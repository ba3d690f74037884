package unnamed;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Marks a registration as one with an IM gateway (the third-party account is to be logged in).
 */
class RegistrationExtension implements PacketExtension {
    public String getElementName() {
        return "x";
    }

    public String getNamespace() {
        return "jabber:iq:gateway:register";
    }

    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
    }
}
