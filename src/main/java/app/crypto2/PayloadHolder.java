/*
 * KeyParameters with a public, mutable payload array that the constructor leaves null.
 */
package app.crypto2;

import keyparams.KeyParameters;

public final class PayloadHolder extends KeyParameters {
    public byte[] payload;

    public PayloadHolder(Object context, boolean flag) {
        super(context, flag);
    }
}
