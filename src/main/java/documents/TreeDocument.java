package documents;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * A document in a document tree the user granted (ACTION_OPEN_DOCUMENT_TREE): the context it is
 * reached with and the document's Uri.
 */
public final class TreeDocument {
    public final Context context;
    public final Uri uri;

    public TreeDocument(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The root document of the tree treeUri. */
    public static TreeDocument fromTreeUri(Context context, Uri treeUri) {
        return new TreeDocument(context, DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)));
    }

    /** Deletes the document; false when it could not be deleted. */
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }
}
