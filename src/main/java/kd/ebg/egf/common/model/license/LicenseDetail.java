/*
 * Immutable record of one used license, holding only its module code.
 */
package kd.ebg.egf.common.model.license;

public class LicenseDetail {
    private final String moduleCode;

    public LicenseDetail(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleCode() {
        return moduleCode;
    }
}
