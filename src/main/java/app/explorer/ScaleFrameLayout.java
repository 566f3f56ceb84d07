package app.explorer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.gr.java_conf.dbit.struct.ScaleTable;

/**
 * 拡大率とチェック状態を持つ項目表示用 FrameLayout の基底クラス
 *
 */
public abstract class ScaleFrameLayout extends FrameLayout {

    /** The check. */
    public boolean check;

    /** The epg. */
    public MediaItem epg;

    /** The layout params. */
    public FrameLayout.LayoutParams layoutParams;

    /** The root. */
    public View root;

    /** The scale table. */
    public ScaleTable scaleTable;


    /** The default scale. */
    public static final ScaleTable defaultScale = new ScaleTable();

    /** The folder icon. */
    public static Drawable folderIcon;

    /** The document icon. */
    public static Drawable documentIcon;

    /**
     * Gets the drawable document.
     *
     * @return the drawable document
     */
    public static final Drawable getDrawableDocument() {
        // The icons are static and shared by every instance. They stay null until the setters run.
        return documentIcon;
    }

    /**
     * Gets the drawable folder.
     *
     * @return the drawable folder
     */
    public static final Drawable getDrawableFolder() {
        return folderIcon;
    }

    /**
     * Sets the drawable document.
     *
     * @param drawable the new drawable document
     */
    public static final void setDrawableDocument(Drawable drawable) {
        documentIcon = drawable;
    }

    /**
     * Sets the drawable folder.
     *
     * @param drawable the new drawable folder
     */
    public static final void setDrawableFolder(Drawable drawable) {
        folderIcon = drawable;
    }

    /**
     * コンストラクタ
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ScaleFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the check.
     *
     * @return the check
     */
    public final boolean getCheck() {
        return check;
    }

    /**
     * Gets the epg.
     *
     * @return the epg
     */
    public final MediaItem getEpg() {
        // epg, lp and root must be set before they are read, because these getters reject null
        // instead of returning it.
        MediaItem epg = this.epg;
        if (epg != null) {
            return epg;
        }
        Intrinsics.throwUninitializedPropertyAccessException("epg");
        throw null;
    }

    /**
     * Gets the lp.
     *
     * @return the lp
     */
    public final LayoutParams getLp() {
        LayoutParams layoutParams = this.layoutParams;
        if (layoutParams != null) {
            return layoutParams;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lp");
        throw null;
    }

    /**
     * Gets the root.
     *
     * @return the root
     */
    public final View getRoot() {
        View root = this.root;
        if (root != null) {
            return root;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    /**
     * Gets the scale table.
     *
     * @return the scale table
     */
    public final ScaleTable getScaleTable() {
        // Unlike the other getters, this returns null as it is. setScale and setScaleTable write
        // the same field and both reject null.
        return scaleTable;
    }

    /**
     * Sets the check.
     *
     * @param z the new check
     */
    public final void setCheck(boolean z) {
        // setCheck and setChecked are the same write, and neither redraws the view.
        this.check = z;
    }

    /**
     * Sets the checked.
     *
     * @param z the new checked
     */
    public final void setChecked(boolean z) {
        this.check = z;
    }

    /**
     * Sets the lp.
     *
     * @param layoutParams the new lp
     */
    public final void setLp(LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "<set-?>");
        this.layoutParams = layoutParams;
    }

    /**
     * Sets the root.
     *
     * @param view the new root
     */
    public final void setRoot(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.root = view;
    }

    /**
     * Sets the scale.
     *
     * @param scaleTable the new scale
     */
    public final void setScale(ScaleTable scaleTable) {
        Intrinsics.checkNotNullParameter(scaleTable, "scale");
        this.scaleTable = scaleTable;
    }

    /**
     * Sets the scale table.
     *
     * @param scaleTable the new scale table
     */
    public final void setScaleTable(ScaleTable scaleTable) {
        Intrinsics.checkNotNullParameter(scaleTable, "<set-?>");
        this.scaleTable = scaleTable;
    }
}
