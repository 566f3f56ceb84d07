package com.google.android.gms.internal.ads;

/**
 * The flags of a view bounds check (as RecyclerView's): a is the mask of accepted relations,
 * b/c the parent's start and end, d/e the child's. a() tells whether the child's relation to the
 * parent matches the mask. Each relation takes 4 bits: child start vs parent start (bits 0-3),
 * child start vs parent end (4-7), child end vs parent start (8-11), child end vs parent end
 * (12-15); in each, bit 0 = greater, 1 = equal, 2 = less.
 */
public final class t2_2 {

    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    public boolean a() {
        if ((a & 7) != 0 && (a & compare(d, b)) == 0) {
            return false;
        }
        if ((a & 0x70) != 0 && (a & (compare(d, c) << 4)) == 0) {
            return false;
        }
        if ((a & 0x700) != 0 && (a & (compare(e, b) << 8)) == 0) {
            return false;
        }
        return (a & 0x7000) == 0 || (a & (compare(e, c) << 12)) != 0;
    }
}
