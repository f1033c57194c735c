/*
 * Holds two byte arrays as an ASN.1 SEQUENCE made of a version INTEGER 0 and two OCTET STRINGs. It
 * can parse that sequence or write it out as DER. The arrays are copied on construction and again
 * in each getter. getInstance returns an existing instance as is, converts any other non-null
 * object through ASN1Sequence.getInstance, and maps null to null.
 */
package app.asn1;

import java.math.BigInteger;

import org.bouncycastle.util.Arrays;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public class BytePairDecoder extends ASN1Object {
    public final byte[] firstPart;
    public final byte[] secondPart;

    public BytePairDecoder(ASN1Sequence seq) {
        // Element 0 must be the INTEGER zero, so a sequence whose version is 1 throws here before
        // any octets are read.
        if (!ASN1Integer.getInstance(seq.getObjectAt(0)).hasValue(BigInteger.ZERO)) {
            throw new IllegalArgumentException("unknown version of sequence");
        }
        this.firstPart = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
        this.secondPart = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());

    }

    public static BytePairDecoder getInstance(Object o) {
        if (o instanceof BytePairDecoder) {
            return (BytePairDecoder) o;
        }

        if (o != null) {
            return new BytePairDecoder(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    public BytePairDecoder(byte[] firstPart, byte[] secondPart) {
        this.firstPart = Arrays.clone(firstPart);
        this.secondPart = Arrays.clone(secondPart);
    }


    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Version 0 is written first because the parsing constructor demands it, so parsing this
        // output gives back equal arrays.
        v.add(new ASN1Integer(0L));
        v.add(new DEROctetString(this.firstPart));
        v.add(new DEROctetString(this.secondPart));
        return new DERSequence(v);
    }

    public byte[] getFirstPart() {
        return Arrays.clone(firstPart);
    }

    public byte[] getSecondPart() {
        return Arrays.clone(secondPart);
    }
}
