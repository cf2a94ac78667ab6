/*
 * Reads uploaded certificates and key stores and pulls out what the bank configuration form needs:
 * the expiry time, the subject CN and O, and for some bank versions the Base64 of a public or
 * private key. parse fills a TenantAuth from an X.509 stream through setTenantAuthInfo, and wraps
 * certificate errors in EBBizException. getCertExpireTimeInfo goes to the key-store reader when a
 * password is given, and otherwise to one of two certificate readers chosen by bank version. The
 * CertInfo readers log failures instead of throwing.
 */
package kd.ebg.aqap.formplugin.util;

import cfca.sadk.x509.certificate.X509Cert;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;

import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.formplugin.exception.EBBizException;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.tenant.TenantAuth;
import kd.ebg.egf.common.utils.DTFactoryUtil;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CertUtil.class);

    /**
     * The stream is always closed here, even on failure, and errors while closing are ignored, so
     * callers must not reuse it.
     */
    public static TenantAuth parse(InputStream inputStream) {
        TenantAuth auth = new TenantAuth();
        {
            try {
                X509Certificate cert = X509Certificate.getInstance(inputStream);
                {
                    PublicKey publicKey = cert.getPublicKey();
                    // The public key is stored as Base64 of its encoded form.
                    auth.setPublicKey(Base64.getEncoder().encodeToString(publicKey.getEncoded()));
                }
                setTenantAuthInfo(auth, cert);
            } catch (CertificateException e) {
                throw new EBBizException(e);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return auth;
    }

    public static void setTenantAuthInfo(TenantAuth tenantAuth, X509Certificate cert) {
        Principal subjectDN = cert.getSubjectDN();
        // The comma split ignores commas inside double quotes, because the lookahead needs an even
        // number of quotes after the comma. For example, CN="a, b",O=c splits into CN="a, b" and
        // O=c.
        String[] messages = subjectDN.getName().split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
        for (String message : messages) {
            // Limit 2 keeps any further '=' inside the value.
            String[] pair = message.split("=", 2);
            String key = pair[0].trim();
            // Strips one leading and one trailing double quote, so "a, b" becomes a, b.
            String value = pair[1].trim().replaceAll("^\"|\"$", "");
            // CN fills both the common name and the certificate name; if several CN entries
            // appear, the last one wins.
            if ("CN".equalsIgnoreCase(key)) {
                tenantAuth.setCommonName(value);
                tenantAuth.setCertificateName(value);
            }
            if ("O".equalsIgnoreCase(key)) {
                tenantAuth.setOrganization(value);
            }
        }
        // The expiry is formatted in the default time zone and parsed back through DTFactoryUtil,
        // which drops milliseconds.
        String expireTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cert.getNotAfter().getTime()));
        LocalDateTime expireTime = DTFactoryUtil.parseDateTime(expireTimeStr);
        tenantAuth.setExpireTime(expireTime);
    }

    /**
     * No password means a bare certificate. ALIPAY_CMP (exact match) and ZSB_OPA (any case) use
     * the BouncyCastle reader; other versions use the legacy one. A non-empty password means a key
     * store.
     */
    public static CertInfo getCertExpireTimeInfo(InputStream inputStream, String pwd, String fileName, String bankVersionID) {
        if (StringUtil.isNullOrEmpty(pwd)) {
            if ("ALIPAY_CMP".equals(bankVersionID) || ("ZSB_OPA".equalsIgnoreCase(bankVersionID))) {
                return getPublicKeyInfoV2(inputStream, fileName, bankVersionID);
            } else {
                return getPublicKeyInfo(inputStream, fileName, bankVersionID);
            }
        }
        return getPrivateKeyInfo(inputStream, pwd, fileName, bankVersionID);
    }

    public static CertInfo getPrivateKeyInfo(InputStream inputStream,
                                             String privKeyPswdString, String fileName, String bankVersionID) {
        CertInfo result = null;
        String keyAlias = null;
        try {
            KeyStore keyStore;
            String type = "PKCS12";
            // The suffix check is case-sensitive: only lowercase .jks or .keystore selects JKS,
            // and every other name, for example .pfx or .p12, is read as PKCS12.
            if (fileName.endsWith(".jks") || fileName.endsWith(".keystore")) {
                type = "JKS";
            }
            keyStore = KeyStore.getInstance(type);
            char[] nPassword = null;
            if (StringUtil.isNullOrEmpty(privKeyPswdString)) {
                nPassword = null;
            } else {
                nPassword = privKeyPswdString.toCharArray();
            }
            keyStore.load(inputStream, nPassword);
            Enumeration<String> enumeration = keyStore.aliases();
            // Only the first alias is used. An empty store leaves keyAlias null, the following
            // lookups fail, and the catch returns null.
            if (enumeration.hasMoreElements()) {
                keyAlias = enumeration.nextElement();
            }
            Certificate certificate = keyStore.getCertificate(keyAlias);
            // The stored certificate is decoded again as a javax X509Certificate to read notAfter.
            X509Certificate cert = X509Certificate.getInstance(certificate.getEncoded());
            // The expiry is converted to local time in the system default zone.
            LocalDateTime expireTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(cert.getNotAfter().getTime()), ZoneId.systemDefault());
            result = new CertInfo();
            result.setCertPassword(privKeyPswdString);
            result.setExpireTime(expireTime);
            // For GDB_OPA .pfx files, the private key is read with the store password and its
            // encoded form is returned as Base64.
            if ("GDB_OPA".equals(bankVersionID) && fileName.endsWith(".pfx")) {
                result.setFileContent(Base64.getEncoder().encodeToString(keyStore.getKey(keyAlias, privKeyPswdString.toCharArray()).getEncoded()));
            }
        } catch (Exception e) {
            logger.error("证书解析失败:{}", e.getMessage());
        }
        return result;
    }

    public static CertInfo getPublicKeyInfo(InputStream inputStream, String fileName, String bankVersionID) {
        CertInfo result = null;
        try {
            X509Certificate cert = X509Certificate.getInstance(inputStream);
            LocalDateTime expireTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(cert.getNotAfter().getTime()), ZoneId.systemDefault());
            result = new CertInfo();
            result.setExpireTime(expireTime);
            // Only GDB_OPA .cer files also return the Base64 of the public key.
            if ("GDB_OPA".equals(bankVersionID) && fileName.endsWith(".cer")) {
                PublicKey publicKey = cert.getPublicKey();
                result.setFileContent(Base64.getEncoder().encodeToString(publicKey.getEncoded()));
            }
        } catch (Exception e) {
            logger.error("证书解析失败:{}", e.getMessage());
        }
        return result;
    }

    public static CertInfo getPublicKeyInfoV2(InputStream inputStream, String fileName, String bankVersionID) {
        CertInfo result = null;
        try {
            // Security.addProvider does nothing if the provider is already installed, so repeated
            // calls do not register BouncyCastle twice.
            Security.addProvider(new BouncyCastleProvider());
            // Parsing is pinned to the BouncyCastle provider instead of the platform default.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "BC");
            java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) certFactory.generateCertificate(inputStream);
            LocalDateTime expireTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(cert.getNotAfter().getTime()), ZoneId.systemDefault());
            result = new CertInfo();
            result.setExpireTime(expireTime);
            if ("GDB_OPA".equals(bankVersionID) && fileName.endsWith(".cer")) {
                PublicKey publicKey = cert.getPublicKey();
                result.setFileContent(Base64.getEncoder().encodeToString(publicKey.getEncoded()));
            }
        } catch (Exception e) {
            logger.error("证书解析失败:{}", e.getMessage());
        }
        return result;
    }

    /**
     * Uses the CFCA SADK parser. result is created before the try, so a failure gives an empty
     * CertInfo with no expiry instead of null.
     */
    public static CertInfo getPublicKeyInfo4CMbc(InputStream inputStream) {
        CertInfo result = new CertInfo();
        try {
            X509Cert cert = new X509Cert(inputStream);
            LocalDateTime expireTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(cert.getNotAfter().getTime()), ZoneId.systemDefault());
            result.setExpireTime(expireTime);
        } catch (Exception e) {
            logger.error("证书解析失败:{}", e.getMessage());
        }
        return result;
    }
}
