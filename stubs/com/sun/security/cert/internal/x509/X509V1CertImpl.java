// Replacement for the Java 8 implementation behind javax.security.cert.X509Certificate, which later JDKs no longer
// ship: reads the certificate with java.security.cert. pom.xml puts it on the test JVM's boot class path.
package com.sun.security.cert.internal.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.Date;

import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

public class X509V1CertImpl extends X509Certificate {
    private final java.security.cert.X509Certificate certificate;

    public X509V1CertImpl(InputStream inputStream) throws CertificateException {
        try {
            certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateException(e.getMessage());
        }
    }

    public X509V1CertImpl(byte[] encoded) throws CertificateException {
        this(new ByteArrayInputStream(encoded));
    }

    @Override
    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    @Override
    public Principal getSubjectDN() {
        return certificate.getSubjectDN();
    }

    @Override
    public Principal getIssuerDN() {
        return certificate.getIssuerDN();
    }

    @Override
    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    @Override
    public int getVersion() {
        return certificate.getVersion() - 1;
    }

    @Override
    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    @Override
    public String getSigAlgName() {
        return certificate.getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        return certificate.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        return certificate.getSigAlgParams();
    }

    @Override
    public byte[] getEncoded() {
        // Throws here, whereas the JDK 8 class returns the DER encoding.
        throw new UnsupportedOperationException();
    }

    @Override
    public void verify(PublicKey key) {
        // Throws instead of checking the signature, as the JDK 8 class does.
        throw new UnsupportedOperationException();
    }

    @Override
    public void verify(PublicKey key, String sigProvider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkValidity() {
        // Throws instead of checking the validity dates, as the JDK 8 class does.
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkValidity(Date date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return certificate.toString();
    }
}
