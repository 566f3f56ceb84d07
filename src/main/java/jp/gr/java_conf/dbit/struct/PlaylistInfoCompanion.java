package jp.gr.java_conf.dbit.struct;

/**
 * Companion holder of PlaylistInfo; it has no members of its own.
 */
public final class PlaylistInfoCompanion {
}
