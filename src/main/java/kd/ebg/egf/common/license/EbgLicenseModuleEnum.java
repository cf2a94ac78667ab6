/*
 * Lists the licensable modules, each with a code, a localized name, a sort position and a
 * localized description of the business it covers.
 */
package kd.ebg.egf.common.license;

import kd.bos.dataentity.resource.ResManager;

public enum EbgLicenseModuleEnum {
    PAY("PAY", ResManager.loadKDString("银企接口", "EbgLicenseModuleEnum_0", "ebg-egf-common"), 1,
            ResManager.loadKDString("付款、余额、交易明细、电子回单", "EbgLicenseModuleEnum_1", "ebg-egf-common")),
    NOTE("NOTE", ResManager.loadKDString("银企电子商业汇票接口", "EbgLicenseModuleEnum_2", "ebg-egf-common"), 2,
            ResManager.loadKDString("电子商业汇票", "EbgLicenseModuleEnum_3", "ebg-egf-common"));

    private final String moduleCode;
    private final String moduleName;
    /**
     * Display order: PAY is 1 and NOTE 2.
     */
    private final int sort;
    private final String businessScope;

    EbgLicenseModuleEnum(String moduleCode, String moduleName, int sort, String businessScope) {
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
        this.sort = sort;
        this.businessScope = businessScope;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Compares codes ignoring case, so "pay" finds PAY; an unknown or null code matches nothing
     * and gives an empty string rather than null.
     */
    public static String getBusinessScopeWithModuleCode(String moduleCode) {
        for (EbgLicenseModuleEnum module : values()) {
            if (module.moduleCode.equalsIgnoreCase(moduleCode)) {
                return module.businessScope;
            }
        }
        return "";
    }
}
