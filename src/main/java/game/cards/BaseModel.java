/*
 * Abstract base type with no members, so subclasses inherit nothing from it.
 */
package game.cards;

public abstract class BaseModel {
}
