package explorer

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.explorer.SafDocumentFile
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.struct.DirInfo

/**
 * Results the browser drawer waits for, by kind: 6 the accounts permission (granted: the account
 * chooser opens), 7 a document tree picked (it is kept readable and browsed), 8 the network share
 * screen closed (the list is read again).
 */
class ExplorerCallback(val explorer: FragmentExplorer, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            6 -> {
                val granted = when (result) {
                    is Boolean -> result
                    is Map<*, *> -> result.isNotEmpty() && result.values.all { it == true }
                    else -> false
                }
                if (granted) explorer.chooseGoogleAccount()
            }
            7 -> {
                val activityResult = result as? ActivityResult ?: return
                if (activityResult.resultCode != Activity.RESULT_OK) return
                val uri = activityResult.data?.data ?: return
                val context = explorer.context ?: return
                context.contentResolver.takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                val folder = SafDocumentFile()
                folder.uri = uri
                folder.isDirectory = true
                folder.path = uri.lastPathSegment ?: ""
                explorer.dirStack.add(DirInfo(folder))
                explorer.browseDirectory(explorer.dirStack.last())
            }
            else -> explorer.browseDirectory(explorer.dirStack.last())
        }
    }
}
