/*
 * Reads and writes certificate records of entity aqap_bd_cert through BusinessDataServiceHelper.
 * Loading filters by type and bank version. Adding creates a fresh record and hands it to
 * updateCert. updateCert copies the key, name, version, type and every CertInfo field onto the
 * record and saves it, so an add and an update store the same columns.
 */
package kd.ebg.aqap.common.model.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.aqap.common.model.CertInfo;

import org.springframework.stereotype.Repository;

@Repository
public class CertRepository {
    private static final String ENTITY_KEY = "aqap_bd_cert";
    /**
     * These are the columns updateCert writes, plus id, so a loaded record can go back to
     * updateCert with every field present.
     */
    private static final String SELECT_FIELDS = "id,bank_config_id,name,bank_version,type,file_name,file_content,cert_password,expire_time,cert_type,cert_source,is_alert,alert_day";

    public DynamicObject[] loadCertByTypeAndBankVersion(String type, String bankVersionID) {
        return BusinessDataServiceHelper.load(ENTITY_KEY, SELECT_FIELDS, QFilter.of("type=? and bank_version=?", type, bankVersionID).toArray());
    }

    public void addCert(String key, String name, String bankVersionID, CertInfo certInfo, String type) {
        updateCert(BusinessDataServiceHelper.newDynamicObject(ENTITY_KEY), key, name, bankVersionID, certInfo, type);
    }

    /**
     * certInfo must be non-null, because each of its getters is called.
     */
    public void updateCert(DynamicObject cert, String key, String name, String bankVersionID, CertInfo certInfo, String type) {
        cert.set("bank_config_id", key);
        cert.set("name", name);
        cert.set("bank_version", bankVersionID);
        cert.set("type", type);
        cert.set("file_name", certInfo.getFileName());
        cert.set("file_content", certInfo.getFileContent());
        cert.set("cert_password", certInfo.getCertPassword());
        cert.set("expire_time", certInfo.getExpireTime());
        cert.set("cert_type", certInfo.getCertType());
        cert.set("cert_source", certInfo.getCertSource());
        cert.set("is_alert", certInfo.isAlert());
        cert.set("alert_day", certInfo.getAlertDay());
        BusinessDataServiceHelper.save(cert);
    }
}
