/*
 * Holds a caption with a title, an anchor corner, a pinned flag and its text hard-wrapped at
 * construction into lines of 28 characters. isValid accepts it only when the title and the wrapped
 * text are both non-null and non-empty.
 */
package game.cards;

public class Caption {
    private final String title;
    private final Anchor anchor;
    public final boolean pinned;
    private final String wrappedText;
    private final int lineCount;

    public enum Anchor {TOP, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT}

    public Caption(String title, String text, Anchor anchor, boolean pinned) {
        this.title = title;
        this.anchor = anchor;
        this.pinned = pinned;
        // Break the text into lines of 28 characters
        StringBuilder wrapped = new StringBuilder();
        // Starts at 1 so unbroken text counts as one line; e.g. 60 characters get breaks before
        // indexes 28 and 56, giving 3 lines, and empty text gives an empty string with a count of
        // 1.
        int length = 1;
        for (int i = 0; i < text.length(); i++) {
            // The i > 0 test keeps a newline off the front; breaks fall by character count, even
            // mid-word.
            if (i > 0 && i % 28 == 0) {
                wrapped.append("\n");
                length++;
            }
            wrapped.append(text.charAt(i));
        }
        this.wrappedText = wrapped.toString();
        this.lineCount = length;
    }

    public String getWrappedText() {
        return this.wrappedText;
    }

    public Anchor getAnchor() {
        return this.anchor;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    /**
     * Empty input text yields empty wrappedText, so such a caption is invalid even with a title.
     */
    public boolean isValid() {
        String titleText = this.title;
        if (titleText == null) {
            return false;
        }
        if (this.wrappedText == null) {
            return false;
        }
        if (titleText.length() == 0) {
            return false;
        }
        if (this.wrappedText.length() == 0) {
            return false;
        }
        return this.lineCount != 0;
    }
}
