package app.asn1.core;

import org.bouncycastle.asn1.DEROctetString;

public class DerOctetString extends Asn1OctetString {

    public DerOctetString(byte[] octets) {
        super(new DEROctetString(octets));
    }
}
