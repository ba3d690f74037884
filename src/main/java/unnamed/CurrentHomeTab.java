package unnamed;

public class CurrentHomeTab {
    /**
     * The home tab last opened: 0 trends, 1 messages, 3 me, 4 apps; -1 until one of these is
     * opened. The friends tab leaves it as it was. The field is not final; the tabs' click
     * listeners set it.
     */
    public static int index =-1;
}
