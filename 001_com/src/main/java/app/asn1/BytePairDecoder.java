package app.asn1;

import java.math.BigInteger;

import org.bouncycastle.util.Arrays;

import app.asn1.core.Asn1Encodable;
import app.asn1.core.Asn1EncodableVector;
import app.asn1.core.Asn1Integer;
import app.asn1.core.Asn1OctetString;
import app.asn1.core.Asn1Primitive;
import app.asn1.core.Asn1Sequence;
import app.asn1.core.DerOctetString;
import app.asn1.core.DerSequence;

public class BytePairDecoder extends Asn1Encodable {
    public final byte[] firstPart;
    public final byte[] secondPart;

    public BytePairDecoder(Asn1Sequence seq) {
        // Element 0 must be the integer 0. Any other version is rejected before the octet strings
        // are read.
        if (!Asn1Integer.getInstance(seq.getObjectAt(0)).hasValue(BigInteger.valueOf(0))) {
            throw new IllegalArgumentException("unknown version of sequence");
        }
        this.firstPart = Arrays.clone(Asn1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
        this.secondPart = Arrays.clone(Asn1OctetString.getInstance(seq.getObjectAt(2)).getOctets());

    }

    /**
     * An existing instance is returned as is. Anything else is parsed as a sequence, and null
     * gives null.
     */
    public static BytePairDecoder getInstance(Object o) {
        if (o instanceof BytePairDecoder) {
            return (BytePairDecoder) o;
        }

        if (o != null) {
            return new BytePairDecoder(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public BytePairDecoder(byte[] firstPart, byte[] secondPart) {
        this.firstPart = Arrays.clone(firstPart);
        this.secondPart = Arrays.clone(secondPart);
    }


    @Override
    public Asn1Primitive toAsn1Object() {
        Asn1EncodableVector v = new Asn1EncodableVector();
        // This layout matches BytePairEncoder, and the sequence constructor reads it back.
        v.add(new Asn1Integer(0L));
        v.add(new DerOctetString(this.firstPart));
        v.add(new DerOctetString(this.secondPart));
        return new DerSequence(v);
    }

    /**
     * A copy is returned, so changes to it do not reach this object.
     */
    public byte[] getFirstPart() {
        return Arrays.clone(firstPart);
    }

    public byte[] getSecondPart() {
        return Arrays.clone(secondPart);
    }
}
