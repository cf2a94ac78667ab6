// Replacement for CFCA SADK's X509Cert: reads the certificate with the JDK's CertificateFactory.
package cfca.sadk.x509.certificate;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

public class X509Cert {
    private final X509Certificate certificate;

    public X509Cert(InputStream inputStream) throws CertificateException {
        certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
    }

    public Date getNotAfter() {
        return certificate.getNotAfter();
    }
}
