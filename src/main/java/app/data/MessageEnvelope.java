package app.data;

/**
 * Immutable pairing of a message with a player id byte.
 */
public class MessageEnvelope {
    private final byte playerId;
    private final Message message;

    public MessageEnvelope(byte playerId, Message message) {
        this.playerId = playerId;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public byte getPlayerId() {
        return playerId;
    }
}
