/*
 * Callbacks a NetClient uses to report received packets and its closing.
 */
package app.netlink;

public interface ClientListener {
    void onClosed(boolean unexpected);
    void onPacket(Packet packet);
}
