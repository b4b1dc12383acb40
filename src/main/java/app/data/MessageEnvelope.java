package app.data;

/**
 * Immutable pairing of a message with its type byte.
 */
public class MessageEnvelope {
    private final byte type;
    private final Message message;

    public MessageEnvelope(byte type, Message message) {
        this.type = type;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public byte getType() {
        return type;
    }
}
