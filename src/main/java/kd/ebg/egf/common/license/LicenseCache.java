/*
 * Loads the current tenant's license for a product group and module into a TenantInfo. load reads
 * the cached license file records for the tenant and group and the detail records for the tenant
 * and module, wrapping each detail's module_code in a LicenseDetail; getTenant and
 * getTenantForNote differ only in the group and module they pass.
 */
package kd.ebg.egf.common.license;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.egf.common.model.license.LicenseDetail;

public class LicenseCache {
    public static TenantInfo getTenant() {
        return load("PRO_AQAP", EbgLicenseModuleEnum.PAY);
    }

    public static TenantInfo getTenantForNote() {
        return load("PRO_NOTE", EbgLicenseModuleEnum.NOTE);
    }

    private static TenantInfo load(String group, EbgLicenseModuleEnum module) {
        String tenantId = RequestContext.get().getTenantId();
        DynamicObject[] licences = BusinessDataServiceHelper.loadFromCache("aqap_license_file",
                QFilter.of("custom_id=? and group=?", tenantId, group).toArray());
        List<LicenseDetail> infos = new ArrayList<>();
        for (DynamicObject detail : BusinessDataServiceHelper.loadFromCache("aqap_license_detail",
                QFilter.of("custom_id=? and module_code=?", tenantId, module.getModuleCode()).toArray())) {
            infos.add(new LicenseDetail(detail.getString("module_code")));
        }
        // Only the first license file record is used; with none, a new empty aqap_license_file
        // object is used instead, so TenantInfo always gets a non-null licence.
        DynamicObject licence = licences.length > 0 ? licences[0] : BusinessDataServiceHelper.newDynamicObject("aqap_license_file");
        return new TenantInfo(licence, infos);
    }
}
