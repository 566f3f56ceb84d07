/*
 * One sort choice: a string resource, its key, and a label filled in later.
 */
package app.chapter;

public final class SortOption {
    public final int resId;
    public final String key;
    public String label;

    public SortOption(int resId, String key) {
        super();
        this.resId = resId;
        this.key = key;
    }
}
