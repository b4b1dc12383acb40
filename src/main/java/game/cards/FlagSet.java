/*
 * Stores four on/off flags as bits 1, 2, 4 and 8 of one int, which always stays in the range 0 to
 * 15. Each flag has its own getter and setter, and setFlags and getFlags read and write all four
 * at once.
 */
package game.cards;

/**
 * 4つのフラグ値をまとめて扱うヘルパークラス。
 */

public class FlagSet {
    private int flag = 0;

    public boolean isFlagOne() {
        return (flag & 1) == 1;
    }

    public boolean isFlagTwo() {
        return (flag & 2) == 2;
    }

    public boolean isFlagFour() {
        return (flag &  4) == 4;
    }

    public boolean isFlagEight() {
        return (flag & 8) == 8;
    }

    public void setFlags(int flag) {
        // A value outside 0 to 15 clears every flag instead of being masked, so setFlags(16)
        // leaves 0, not 0.
        if (flag < 0 || flag > 15) {
            this.flag = 0;
        } else {
            this.flag = flag;
        }
    }

    public void setFlagOne(boolean b) {
        if (b) {
            flag |= 1;
        } else {
            // 14 is binary 1110, so this clears bit 1 and keeps the other three bits, for example
            // 13 & 14 = 12.
            flag &= 14;
        }
    }

    public void setFlagTwo(boolean b) {
        if (b) {
            flag |= 2;
        } else {
            flag &= 13;
        }
    }

    public void setFlagFour(boolean b) {
        if (b) {
            flag |= 4;
        } else {
            // 11 is binary 1011, so only bit 4 is cleared, for example 13 & 11 = 9.
            flag &= 11;
        }
    }

    public void setFlagEight(boolean b) {
        if (b) {
            flag |= 8;
        } else {
            flag &= 7;
        }
    }

    public int getFlags() {
        return flag;
    }
}
