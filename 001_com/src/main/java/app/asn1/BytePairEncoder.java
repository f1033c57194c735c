package app.asn1;

import org.bouncycastle.util.Arrays;

import app.asn1.core.Asn1Encodable;
import app.asn1.core.Asn1EncodableVector;
import app.asn1.core.Asn1Integer;
import app.asn1.core.Asn1Primitive;
import app.asn1.core.DerOctetString;
import app.asn1.core.DerSequence;

public class BytePairEncoder
    extends Asn1Encodable
{
    public final byte[] firstPart;
    public final byte[] secondPart;

    public BytePairEncoder(byte[] firstPart, byte[] secondPart)
    {
        // The inputs are copied so that later changes to the caller's arrays do not alter the
        // encoding.
        this.firstPart = Arrays.clone(firstPart);
        this.secondPart = Arrays.clone(secondPart);
    }


    @Override
    public Asn1Primitive toAsn1Object()
    {
        Asn1EncodableVector v = new Asn1EncodableVector();
        // Version 0 goes first because BytePairDecoder rejects any other version.
        v.add(new Asn1Integer(0L));
        v.add(new DerOctetString(firstPart));
        v.add(new DerOctetString(secondPart));
        return new DerSequence(v);
    }
}
