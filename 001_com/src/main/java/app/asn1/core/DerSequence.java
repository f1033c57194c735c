package app.asn1.core;

import org.bouncycastle.asn1.DERSequence;

public class DerSequence extends Asn1Sequence {

    public DerSequence(Asn1EncodableVector v) {
        super(new DERSequence(v.vector));
    }
}
