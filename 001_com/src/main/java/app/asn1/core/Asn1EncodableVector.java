package app.asn1.core;

import org.bouncycastle.asn1.ASN1EncodableVector;

public class Asn1EncodableVector {
    final ASN1EncodableVector vector = new ASN1EncodableVector();

    public void add(Asn1Encodable element) {
        vector.add(element.toAsn1Object().primitive);
    }
}
