/*
 * Writes the platform certificates stored for two bank versions out to disk. The folder comes from
 * the system property ebg.cert.dir, else java.io.tmpdir plus "/ebg-cert"; each certificate lands
 * in a subfolder named after its bank version under its stored file name, with its Base64 content
 * decoded to bytes, e.g. bank CMBC_OPA and file a.cer give <folder>/CMBC_OPA/a.cer.
 */
package kd.ebg.aqap.common.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import kd.bos.dataentity.entity.DynamicObject;
import kd.ebg.aqap.common.model.repository.CertRepository;
import kd.ebg.egf.common.constant.CertType;

public class CMBCCertificateUtil {
    private static final String[] BANK_VERSIONS = {"CMBC_OPA", "CIB_OPA"};

    /**
     * With overwrite false, files already on disk are kept; true rewrites each one. Records with
     * null content are skipped, invalid Base64 throws IllegalArgumentException, and an I/O failure
     * stops the loop, leaving earlier files written, and is rethrown unchecked.
     */
    public static void checkOrCreateFile(boolean overwrite) {
        Path folder = Paths.get(System.getProperty("ebg.cert.dir", System.getProperty("java.io.tmpdir") + "/ebg-cert"));
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        try {
            for (String bankVersionID : BANK_VERSIONS) {
                for (DynamicObject cert : certRepository.loadCertByTypeAndBankVersion(CertType.PLATEFORM_CER.getType(), bankVersionID)) {
                    Path file = folder.resolve(bankVersionID).resolve(cert.getString("file_name"));
                    if (cert.getString("file_content") != null && (overwrite || !Files.exists(file))) {
                        Files.createDirectories(file.getParent());
                        Files.write(file, Base64.getDecoder().decode(cert.getString("file_content")));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
