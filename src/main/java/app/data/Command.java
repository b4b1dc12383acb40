/*
 * Contract for outgoing requests: each implementation turns itself into raw bytes through toBytes.
 */
package app.data;

public interface Command {
    byte[] toBytes();
}
