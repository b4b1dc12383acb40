/*
 * Abstract type with no members or behavior of its own.
 */
package game.cards;

public abstract class Participant {
}
