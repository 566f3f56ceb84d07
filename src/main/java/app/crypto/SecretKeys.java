/*
 * Bundles five key byte arrays with their key parameters, passing a true flag to CryptoBase where
 * MacPayload passes false.
 */
package app.crypto;

import app.keyparams.CryptoBase;

import app.util.Utils;

public final class SecretKeys extends CryptoBase {

    /**
     * Each getter passes its field through Utils.copy instead of returning the field itself, even
     * though the fields are also public.
     */
    public final byte[] getKeyB() { return Utils.copy(keyB); }
    public final byte[] getKeyC() { return Utils.copy(keyC); }
    public final byte[] getKeyE() { return Utils.copy(keyE); }
    public final byte[] getKeyA() { return Utils.copy(keyA); }
    public final byte[] getKeyD() { return Utils.copy(keyD); }

    public final byte[] keyA;
    public final byte[] keyB;
    public final byte[] keyC;
    public final byte[] keyD;
    public final byte[] keyE;

    /**
     * Each key argument is stored only after going through Utils.copy, from keyA to keyE.
     */
    public SecretKeys(KeyParameters parameters, byte[] keyA, byte[] keyB, byte[] keyC, byte[] keyD, byte[] keyE) {
        super(parameters, true);
        this.keyA = Utils.copy(keyA);
        this.keyB = Utils.copy(keyB);
        this.keyC = Utils.copy(keyC);
        this.keyD = Utils.copy(keyD);
        this.keyE = Utils.copy(keyE);

    }
}
