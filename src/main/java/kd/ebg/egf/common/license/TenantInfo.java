/*
 * Read-only view over one license record and the list of used license details, as built by
 * LicenseCache.
 */
package kd.ebg.egf.common.license;

import java.time.LocalDateTime;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.ebg.egf.common.model.license.LicenseDetail;

public class TenantInfo {
    private final DynamicObject licence;
    private final List<LicenseDetail> infos;

    public TenantInfo(DynamicObject licence, List<LicenseDetail> infos) {
        this.licence = licence;
        this.infos = infos;
    }

    public String getGroupNumber() {
        return licence.getString("group_number");
    }

    public String getGroupName() {
        return licence.getString("group_name");
    }

    public String getCalcType() {
        return licence.getString("calc_type");
    }

    public String getFileType() {
        return licence.getString("file_type");
    }

    public String getRegion() {
        return licence.getString("region");
    }

    public String getLicenseVersion() {
        return licence.getString("license_version");
    }

    /**
     * A missing count reads as 0; any Number type is accepted and truncated to int.
     */
    public int getTotalLicenseCount() {
        Object count = licence.get("license_count");
        return count == null ? 0 : ((Number) count).intValue();
    }

    /**
     * Each detail counts as one used license.
     */
    public int getUsedLicenseCount() {
        return infos.size();
    }

    /**
     * Goes negative when details exceed the total, e.g. total 5 with 7 details gives -2.
     */
    public int getUnusedLicenseCount() {
        return getTotalLicenseCount() - getUsedLicenseCount();
    }

    /**
     * A missing deadline gives LocalDateTime.MIN, which is before any real date; a stored value
     * must be a LocalDateTime or the cast throws.
     */
    public LocalDateTime getDeadline() {
        Object deadline = licence.get("deadline");
        return deadline == null ? LocalDateTime.MIN : (LocalDateTime) deadline;
    }

    /**
     * Same value as getDeadline.
     */
    public LocalDateTime getExpiredDate() {
        return getDeadline();
    }

    public List<LicenseDetail> getInfos() {
        return infos;
    }
}
