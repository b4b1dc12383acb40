package app.data;

/**
 * Base of every message the server sends.
 */
public abstract class Message {
}
