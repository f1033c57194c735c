package app.asn1.core;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

public class Asn1Integer extends Asn1Primitive {

    public Asn1Integer(long value) {
        super(new ASN1Integer(value));
    }

    private Asn1Integer(ASN1Integer value) {
        super(value);
    }

    public static Asn1Integer getInstance(Object o) {
        if (o instanceof Asn1Integer) {
            return (Asn1Integer) o;
        }
        return new Asn1Integer(ASN1Integer.getInstance(unwrap(o)));
    }

    public boolean hasValue(BigInteger x) {
        return ((ASN1Integer) primitive).hasValue(x);
    }
}
