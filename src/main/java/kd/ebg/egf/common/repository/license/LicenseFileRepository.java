/*
 * Reports whether an ebg_license_file record exists for a custom id, returning an empty
 * LicenseFile when it does and null otherwise; no record data is read.
 */
package kd.ebg.egf.common.repository.license;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.egf.common.model.license.LicenseFile;

import org.springframework.stereotype.Repository;

@Repository
public class LicenseFileRepository {
    public LicenseFile findByCustomId(String customId) {
        return QueryServiceHelper.exists("ebg_license_file", QFilter.of("custom_id = ?", customId).toArray()) ? new LicenseFile() : null;
    }
}
