/*
 * Holds a MAC-protected message as its body plus a trailing 32-byte signature, tagged with key
 * parameters that go to CryptoBase with a false flag.
 */
package app.crypto;

import app.keyparams.CryptoBase;

import app.util.Utils;

final public class MacPayload extends CryptoBase {

    public final byte[] payload;
    public final byte[] signature;

    /**
     * For a 100-byte input, payload gets bytes 0 to 67 and signature gets bytes 68 to 99.
     */
    public MacPayload(KeyParameters parameters, byte[] macPayload) {
        super(parameters, false);
        // the last 32 bytes are split off as the signature
        payload = Utils.slice(macPayload, 0, macPayload.length - 32);
        signature = Utils.slice(macPayload, macPayload.length - 32, macPayload.length);
    }

    public MacPayload(KeyParameters parameters, byte[] payload, byte[] signature) {
        super(parameters, false);
        this.payload = Utils.copy(payload);
        this.signature = Utils.copy(signature);
    }
}
