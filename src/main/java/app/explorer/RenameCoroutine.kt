/*
 * Renames a MediaItem, adding the rename screen's extension to the new name, and reports the
 * outcome back to that RenameFragment. A RecoverableSecurityException on Android Q or later
 * launches the system request to the user. A ReasonException is handled by its reason, and every
 * other outcome shows a failure message and closes the screen. RenameCoroutine wraps this, or the
 * wait before renaming, as a suspend block.
 */
package app.explorer

import android.app.RecoverableSecurityException
import android.content.Context
import android.os.Build
import androidx.activity.result.IntentSenderRequest
import checks.Check
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import jp.gr.java_conf.dbit.struct.StorageLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameCoroutine(file:MediaItem,newName:String,owner: RenameFragment,context:Context) {

            // For example, "song" with extension ".m4a" gives "song.m4a".
            val newPath = newName + owner.extension
            try {

                // rename returns the new path or null; null falls through to the failure message
                // below.
                val fileRenamed = file.rename(newPath)
                if (fileRenamed != null) {
                    file.onRenamed(newPath)
                    owner.lastName = fileRenamed
                    // A fresh item is built from the returned path so the screen shows the renamed
                    // file.
                    val renamedItem = MediaItem.createFileForPath(fileRenamed)

                    owner.activity?.runOnUiThread { owner.showRenamed(renamedItem) }

                    if (owner.item is DriveFile) {

                    }
                    return
                }
            } catch (throwable: Exception) {
                Check.e("execRename1:rename exception:" + throwable, "text")
                // The rename is neither finished nor failed here; the result comes back through
                // the screen's launcher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && throwable is RecoverableSecurityException) {
                    owner.activityResultLauncherRecoverableSecurityException.launch(
                        IntentSenderRequest.Builder(throwable.userAction.actionIntent.intentSender).build()
                    )
                    return
                } else {
                    if (throwable is ReasonException) {

                        when (throwable.reason) {
                            // This is handled only when a storage location matches the path. On Q
                            // and later, the error is shown on the main thread with no callback;
                            // below Q, an access request starts with request code 5. With no
                            // location or no intent, the code falls through to failure.
                            ErrorReason.GoogleDrive -> {
                                val location = StorageLocation.findLocation(file.getFilePath())
                                if (location != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        withContext(Dispatchers.Main) {
                                            owner.onUiError(null)
                                        }
                                        return
                                    } else {
                                        val intent = location.requestAccessIntent(context)
                                        if (intent != null) {
                                            owner.startActivityForResultSafe(
                                                intent,
                                                ActivityResultHandler(
                                                    context, location, owner,
                                                    5
                                                )
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                            // Shows the error with a ResultCallback2 using code 1.
                            ErrorReason.Other -> {
                                owner.onUiError(
                                    ResultCallback2(
                                        owner,
                                        1
                                    )
                                )
                                return
                            }
                            else -> {}
                        }
                    } else {
                        throwable.printStackTrace()
                    }
                }
            }

            // Reached when rename returns null, for reasons not handled above, and for any other
            // exception.
            owner.activity?.runOnUiThread { owner.showRenameFailed() }
            owner.finishOnUiThread()


        }


/**
 * The launch block of the rename screen. Built with the item, the new name and the context it
 * renames at once (renameCoroutine); built with the screen alone it first waits until the playing
 * file has stopped, then renames (waitForReadyCoroutine).
 */
class RenameCoroutine private constructor(
    private val file: MediaItem?,
    private val newName: String?,
    private val owner: RenameFragment,
    private val context: Context?
) : suspend (CoroutineScope) -> Unit {
    constructor(file: MediaItem, newName: String, owner: RenameFragment, context: Context, completion: Continuation<Unit>?) :
        this(file, newName, owner, context)

    constructor(owner: RenameFragment, completion: Continuation<Unit>?) : this(null, null, owner, null)

    /**
     * Renames only when file, newName and context were all given.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (file != null && newName != null && context != null) {
            renameCoroutine(file, newName, owner, context)
        } else {
            waitForReadyCoroutine(owner)
        }
    }
}
