/*
 * Lists the four seats, each with a fixed index from 0 to 3.
 */
package game.cards;

public enum Seat2 {
  USER(0),
  LEFT(1),
  FRONT(2),
  RIGHT(3);

  final private int index;

  Seat2(int i) {
    this.index = i;
  }

}
