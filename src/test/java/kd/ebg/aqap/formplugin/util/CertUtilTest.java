/*
 * Tests CertUtil on key material made at run time by the JDK's keytool: a PKCS12 store with one
 * RSA key pair, a JKS copy of it and its exported certificate, all in one temporary folder. The
 * one-time setup also loads the PKCS12 store to get the certificate, public key and expiry that
 * the tests compare CertUtil's results with. The tests cover subject-name parsing, expiry and file
 * content under several bank codes, and null results for unreadable input.
 */
package kd.ebg.aqap.formplugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;

import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.egf.common.model.tenant.TenantAuth;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertUtilTest {
    /**
     * Static, so JUnit makes one folder for the whole class, shared by the setup and every test.
     */
    @TempDir
    static Path folder;
    private static KeyStore keyStore;
    private static X509Certificate certificate;
    private static LocalDateTime notAfter;

    /**
     * Runs the keytool of the JVM running the tests, so nothing depends on PATH; a non-zero exit
     * code fails the caller.
     */
    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).start().waitFor());
    }

    @BeforeAll
    static void makeCertificates() throws Exception {
        keytool("-genkeypair", "-alias", "ebg", "-keyalg", "RSA", "-dname", "CN=Kingdee Test, O=Kingdee", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", file("PKCS12").toString(), "-storepass", "secret");
        // Same key in JKS form, so both store types must yield the same expiry.
        keytool("-importkeystore", "-srckeystore", file("PKCS12").toString(), "-srcstorepass", "secret", "-deststoretype", "JKS",
                "-destkeystore", file("JKS").toString(), "-deststorepass", "secret");
        // Without -rfc keytool writes binary DER, which is what the "cer" tests feed to CertUtil.
        keytool("-exportcert", "-alias", "ebg", "-storetype", "PKCS12", "-keystore", file("PKCS12").toString(),
                "-storepass", "secret", "-file", file("cer").toString());
        keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(file("PKCS12")), "secret".toCharArray());
        certificate = (X509Certificate) keyStore.getCertificate("ebg");
        // Expected expiry in the system time zone; CertUtil's expire times must use the same zone
        // to match.
        notAfter = LocalDateTime.ofInstant(certificate.getNotAfter().toInstant(), ZoneId.systemDefault());
    }

    /**
     * For example "PKCS12" maps to "ebg.pkcs12" and "named.cer" to "ebg.named.cer".
     */
    private static File file(String type) {
        return folder.resolve("ebg." + type.toLowerCase()).toFile();
    }

    private static InputStream in(String type) throws Exception {
        return new FileInputStream(file(type));
    }

    @Test
    void parseReadsNamesPublicKeyAndExpiry() throws Exception {
        TenantAuth auth = CertUtil.parse(in("cer"));
        assertEquals("Kingdee Test", auth.getCommonName());
        assertEquals("Kingdee Test", auth.getCertificateName());
        assertEquals("Kingdee", auth.getOrganization());
        assertEquals(Base64.getEncoder().encodeToString(certificate.getPublicKey().getEncoded()), auth.getPublicKey());
        // parse's expiry is compared at whole seconds, unlike getCertExpireTimeInfo's below.
        assertEquals(notAfter.withNano(0), auth.getExpireTime());

        // The Java literals reach keytool as escaped "\," and "\=", so the common name holds a
        // comma and the organization an equals sign; the asserts check that parse unescapes them
        // instead of splitting there.
        keytool("-genkeypair", "-alias", "named", "-keyalg", "RSA", "-dname", "CN=Kingdee\\, Test, O=Kingdee\\=Soft",
                "-storetype", "PKCS12", "-keystore", file("named").toString(), "-storepass", "secret");
        keytool("-exportcert", "-alias", "named", "-storetype", "PKCS12", "-keystore", file("named").toString(),
                "-storepass", "secret", "-file", file("named.cer").toString());
        auth = CertUtil.parse(in("named.cer"));
        assertEquals("Kingdee, Test", auth.getCommonName());
        assertEquals("Kingdee=Soft", auth.getOrganization());
    }

    @Test
    void expiryOfKeyStoresAndCertificates() throws Exception {
        CertInfo pfx = CertUtil.getCertExpireTimeInfo(in("PKCS12"), "secret", "ebg.pfx", "GDB_OPA");
        assertEquals(notAfter, pfx.getExpireTime());
        assertEquals("secret", pfx.getCertPassword());
        // For a store opened with its password, the expected content is the Base64 of the private
        // key's encoding.
        assertEquals(Base64.getEncoder().encodeToString(keyStore.getKey("ebg", "secret".toCharArray()).getEncoded()), pfx.getFileContent());
        assertEquals(notAfter, CertUtil.getCertExpireTimeInfo(in("JKS"), "secret", "ebg.jks", "CMB_OPA").getExpireTime());

        // For a bare certificate under GDB_OPA the content is the Base64 public key, while under
        // CMB_OPA with an empty password it is null.
        CertInfo cer = CertUtil.getCertExpireTimeInfo(in("cer"), null, "ebg.cer", "GDB_OPA");
        assertEquals(notAfter, cer.getExpireTime());
        assertEquals(Base64.getEncoder().encodeToString(certificate.getPublicKey().getEncoded()), cer.getFileContent());
        assertNull(CertUtil.getCertExpireTimeInfo(in("cer"), "", "ebg.cer", "CMB_OPA").getFileContent());
        assertEquals(notAfter, CertUtil.getCertExpireTimeInfo(in("cer"), "", "ebg.cer", "ZSB_OPA").getExpireTime());
        assertEquals(notAfter, CertUtil.getPublicKeyInfo4CMbc(in("cer")).getExpireTime());
    }

    @Test
    void unreadableFilesGiveNull() throws Exception {
        // A wrong password gives a null result, as do eight bytes that are no certificate under
        // CMB_OPA and ALIPAY_CMP.
        assertNull(CertUtil.getCertExpireTimeInfo(in("PKCS12"), "wrong", "ebg.pfx", "GDB_OPA"));
        assertNull(CertUtil.getCertExpireTimeInfo(new ByteArrayInputStream(new byte[8]), null, "ebg.cer", "CMB_OPA"));
        assertNull(CertUtil.getCertExpireTimeInfo(new ByteArrayInputStream(new byte[8]), null, "ebg.cer", "ALIPAY_CMP"));
        // getPublicKeyInfo4CMbc still returns an object, only with a null expire time.
        assertNull(CertUtil.getPublicKeyInfo4CMbc(new ByteArrayInputStream(new byte[8])).getExpireTime());
    }
}
