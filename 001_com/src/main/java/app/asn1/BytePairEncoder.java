/*
 * Copies two byte arrays at construction and encodes them as a DER SEQUENCE of INTEGER 0 and two
 * OCTET STRINGs. BytePairDecoder writes the same layout and also parses it. This class has no
 * parsing side, so its output is read back through BytePairDecoder.
 */
package app.asn1;

import org.bouncycastle.util.Arrays;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class BytePairEncoder
    extends ASN1Object
{
    public final byte[] firstPart;
    public final byte[] secondPart;

    public BytePairEncoder(byte[] firstPart, byte[] secondPart)
    {
        this.firstPart = Arrays.clone(firstPart);
        this.secondPart = Arrays.clone(secondPart);
    }


    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(0L));
        v.add(new DEROctetString(firstPart));
        v.add(new DEROctetString(secondPart));
        return new DERSequence(v);
    }
}
