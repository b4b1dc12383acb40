/*
 * A message with no payload, built only through the base Message constructor.
 */
package app.data;

public class EmptyMessage extends Message {
    public EmptyMessage() {
        super();
    }
}
