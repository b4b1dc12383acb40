/*
 * A command with no payload: toBytes returns a new zero-length array on each call, never null.
 */
package app.data;

public class EmptyCommand implements Command {

    public EmptyCommand() {

    }

    @Override
    public byte[] toBytes() {
        return new byte[]{};
    }
}
