// Stands in for the Google sign-in service's token (GoogleAuthUtil.getToken behind the drive credential): no call reaches Google.
package signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Collection;

/**
 * The drive credential with the token of this stand-in. While the token is revoked (null), asking
 * for it needs the user to sign in again: the answer carries the sign-in screen's intent, as the
 * real service's does.
 */
public final class StandInCredential extends GoogleAccountCredential {
    /** The token handed out; null while revoked, until the user has signed in again. */
    public static volatile String token = "stand-in-token";
    /** The sign-in screen's action. */
    public static final String ACTION_SIGN_IN = "signin.SIGN_IN";

    public StandInCredential(Context context, Collection<String> scopes) {
        super(context, "oauth2:" + String.join(" ", scopes));
    }

    @Override
    public String getToken() throws UserRecoverableAuthException {
        String current = token;
        if (current == null) {
            throw new UserRecoverableAuthException("NeedPermission",
                    new Intent(ACTION_SIGN_IN).putExtra("authAccount", getSelectedAccountName()));
        }
        return current;
    }
}
