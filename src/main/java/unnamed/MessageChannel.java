/*
 * Channels a message can use, as six constants whose ordinal order runs from IM to YAHOO.
 */
package unnamed;

public enum MessageChannel {
    IM,
    SMS,
    MSN,
    GTALK,
    ICQ,
    YAHOO;

    private MessageChannel() {

    }
}
