package app.model;

/**
 * One option of a pick list (a key of the parental-gate keypad); an empty text is a blank key.
 */
public class OptionItem {
    /**
     * An empty string marks a blank key; keep that when building keypads.
     */
    public String text;

    public OptionItem(String text) {
        this.text = text;
    }
}
