/*
 * Enumerates bank property config types, each pairing a code name with a localized description.
 */
package kd.ebg.aqap.common.framework.properties;

import kd.bos.dataentity.resource.ResManager;

public enum BankPropertyConfigType {
    UPLOAD_PARAM("upload_param", ResManager.loadKDString("证书上传参数", "BankPropertyConfigType_0", "ebg-aqap-common"));

    private final String name;
    private final String desc;

    BankPropertyConfigType(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the code exactly; an unknown code, null included, is returned unchanged so it can
     * still be shown.
     */
    public static String getDescByName(String name) {
        for (BankPropertyConfigType type : values()) {
            if (type.name.equals(name)) {
                return type.desc;
            }
        }
        return name;
    }
}
