package com.google.android.gms.internal.ads;

/**
 * The app's own view-binding holder for three layouts, fields a to k in view-id order: the sort
 * settings dialog (11 views), and the chapter list and detail pages (12 views, whose fifth, the
 * close button, is bound to its listener at once and kept only in closeButton).
 */
public class S3_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final Object k;
    public final Object closeButton;

    public S3_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i,
            Object j, Object k) {
        this(a, b, c, d, null, e, f, g, h, i, j, k);
    }

    public S3_2(Object a, Object b, Object c, Object d, Object closeButton, Object e, Object f, Object g,
            Object h, Object i, Object j, Object k) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.closeButton = closeButton;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }
}
