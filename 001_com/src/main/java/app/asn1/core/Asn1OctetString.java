package app.asn1.core;

import org.bouncycastle.asn1.ASN1OctetString;

public class Asn1OctetString extends Asn1Primitive {

    Asn1OctetString(ASN1OctetString value) {
        super(value);
    }

    public static Asn1OctetString getInstance(Object o) {
        if (o instanceof Asn1OctetString) {
            return (Asn1OctetString) o;
        }
        return new Asn1OctetString(ASN1OctetString.getInstance(unwrap(o)));
    }

    public byte[] getOctets() {
        return ((ASN1OctetString) primitive).getOctets();
    }
}
