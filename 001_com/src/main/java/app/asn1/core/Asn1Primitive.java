package app.asn1.core;

/**
 * An ASN.1 value, held as BouncyCastle's primitive.
 */
public class Asn1Primitive extends Asn1Encodable {
    final org.bouncycastle.asn1.ASN1Primitive primitive;

    Asn1Primitive(org.bouncycastle.asn1.ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    @Override
    public Asn1Primitive toAsn1Object() {
        return this;
    }

    /** Gives BouncyCastle's form of our own objects, and anything else as it is. */
    static Object unwrap(Object o) {
        return o instanceof Asn1Encodable ? ((Asn1Encodable) o).toAsn1Object().primitive : o;
    }
}
