package app.asn1.core;

import java.io.IOException;

/**
 * An object with an ASN.1 form. The DER work is handed on to BouncyCastle's ASN.1.
 */
public abstract class Asn1Encodable {

    public abstract Asn1Primitive toAsn1Object();

    /** The DER encoding of this object. */
    public byte[] getEncoded() throws IOException {
        return toAsn1Object().primitive.getEncoded(org.bouncycastle.asn1.ASN1Encoding.DER);
    }
}
