/*
 * Orders MediaItem objects for a list sort. It picks one of five comparisons from sortKey and
 * changes direction by swapping the operands when reversed is nonzero. Name, size, duration and
 * date are delegated to MediaItem's own compare methods, and only the path case compares strings
 * here.
 */
package app.explorer;

import java.util.Comparator;

/**
 * 指定した列と並び順を基準に {@code MediaItem} を比較します。
 */
public final class ItemComparator implements Comparator {
    /**
     * Column selector read on every compare; values outside 0 to 3 fall back to date order.
     */
    public final int sortKey;
    /**
     * Any nonzero value reverses the order; this is an int flag, not a boolean.
     */
    public final int reversed;

    /**
     * 新しい{@code ItemComparator}オブジェクトを初期化します。
     *
     * @param reversed 0 以外を指定すると逆順で比較します。
     * @param sortKey ソートする列番号を指定します。
     */
    public ItemComparator(int reversed, int sortKey) {
        this.sortKey = sortKey;
        this.reversed = reversed;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int order;
        var obj1 = (MediaItem) o1;
        var obj2 = (MediaItem) o2;
        // Key 1 sorts by name (sort mode 0), 0 by size, 2 by file path ignoring case, 3 by duration, and any
        // other value by date. Reversing swaps the operands instead of negating the result.
        switch (sortKey) {
            case 1:
                if (reversed == 0) {
                    // A null leading operand yields 0, so a null item compares equal to everything
                    // rather than going to one end.
                    order = obj1 != null ? obj1.compareByName(obj2) : 0;
                } else {
                    order = obj2 != null ? obj2.compareByName(obj1) : 0;
                }
                break;
            case 2:
                order = 0;
                if (reversed == 0) {
                    if (obj1 != null) {
                        // A missing second item or path counts as the empty string, so a non-empty
                        // first path sorts after it.
                        String one = "";
                        String path1 = obj1.getFilePath();
                        if (obj2 != null) {
                            String path2 = obj2.getFilePath();
                            if (path2 != null) {
                                one = path2;
                            }
                        }
                        // Example: paths "b.ts" and "A.ts" compare 'b' with 'a' ignoring case and
                        // return 1, so the first item goes later.
                        order = path1.compareToIgnoreCase(one);
                    }
                } else if (obj2 != null) {
                    String one = "";
                    String path1 = obj2.getFilePath();
                    if (obj1 != null) {
                        String path2 = obj1.getFilePath();
                        if (path2 != null) {
                            one = path2;
                        }
                    }
                    order = path1.compareToIgnoreCase(one);
                }
                break;
            case 0:
                if (reversed == 0) {
                    order = obj1 != null ? obj1.compareBySize(obj2) : 0;
                } else {
                    order = obj2 != null ? obj2.compareBySize(obj1) : 0;
                }
                break;
            case 3:
                if (reversed == 0) {
                    order = obj1 != null ? obj1.compareByDuration(obj2) : 0;
                } else {
                    order = obj2 != null ? obj2.compareByDuration(obj1) : 0;
                }
                break;
            default:
                if (reversed == 0) {
                    order = obj1 != null ? obj1.compareByDate(obj2) : 0;
                } else {
                    order = obj2 != null ? obj2.compareByDate(obj1) : 0;
                }
        }
        return order;
    }
}
