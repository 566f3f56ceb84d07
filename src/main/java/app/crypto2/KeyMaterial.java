/*
 * Groups a key with its nonce, salt and tag as KeyParameters, always passing true as the
 * superclass flag. The constructor and each getter go through ByteArrays.copy rather than handing
 * arrays over directly.
 */
package app.crypto2;

import keyparams.KeyParameters;
import util.ByteArrays;

public final class KeyMaterial extends KeyParameters {
    public final byte[] key;
    public final byte[] nonce;
    public final byte[] salt;
    public final byte[] tag;

    // Arrays are copied on the way in and on the way out.
    public KeyMaterial(BaseContext baseContext, byte[] key, byte[] nonce, byte[] salt, byte[] tag) {
        super(baseContext, true);
        this.key = ByteArrays.copy(key);
        this.nonce = ByteArrays.copy(nonce);
        this.salt = ByteArrays.copy(salt);
        this.tag = ByteArrays.copy(tag);
    }

    /**
     * Each call makes its own copy, so a caller who edits the returned array does not change this
     * object's field.
     */
    public final byte[] getNonce() {
        return ByteArrays.copy(this.nonce);
    }

    public final byte[] getTag() {
        return ByteArrays.copy(this.tag);
    }

    public final byte[] getSalt() {
        return ByteArrays.copy(this.salt);
    }

    public final byte[] getKey() {
        return ByteArrays.copy(this.key);
    }
}
