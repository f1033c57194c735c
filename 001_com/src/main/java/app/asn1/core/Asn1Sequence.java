package app.asn1.core;

import org.bouncycastle.asn1.ASN1Sequence;

public class Asn1Sequence extends Asn1Primitive {

    Asn1Sequence(ASN1Sequence value) {
        super(value);
    }

    /** Takes a sequence, its DER bytes, or an object whose ASN.1 form is a sequence. */
    public static Asn1Sequence getInstance(Object o) {
        if (o instanceof Asn1Sequence) {
            return (Asn1Sequence) o;
        }
        return new Asn1Sequence(ASN1Sequence.getInstance(unwrap(o)));
    }

    public Asn1Encodable getObjectAt(int index) {
        return new Asn1Primitive(((ASN1Sequence) primitive).getObjectAt(index).toASN1Primitive());
    }
}
