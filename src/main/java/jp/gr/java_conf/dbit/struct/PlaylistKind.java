/*
 * Enumerates three kinds, Playlist, Folder and Single, in that ordinal order.
 */
package jp.gr.java_conf.dbit.struct;

public enum PlaylistKind {
   Playlist,
   Folder,
   Single
}
