package app.databinding;

import com.google.android.gms.internal.ads.S3_2;

/**
 * Binding of the detail page (fragment_detail), with the names its coroutine and check handler
 * read: the image section (h), the loading frame (i) and the title (j).
 */
public final class ChapterListBinding extends S3_2 {
    public final Object imageLayout;
    public final Object loadingLayout;
    public final Object titleView;

    public ChapterListBinding(Object root, Object buttonPlay, Object checkSelected, Object checkImage, Object buttonBack,
            Object buttonE, Object buttonF, Object image, Object imageLayout, Object loadingLayout, Object titleView,
            Object webView) {
        super(root, buttonPlay, checkSelected, checkImage, buttonBack, buttonE, buttonF, image, imageLayout,
                loadingLayout, titleView, webView);
        this.imageLayout = imageLayout;
        this.loadingLayout = loadingLayout;
        this.titleView = titleView;
    }
}
