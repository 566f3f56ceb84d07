package app.media;

import app.player2.BaseFragment;

/**
 * Abstract type that adds no members to BaseFragment.
 */
public abstract class PlayerServiceBase extends BaseFragment {
}
