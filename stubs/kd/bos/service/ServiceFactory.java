// Stand-in for Kingdee Cosmic's service factory: a licence service that grants nothing; its mode comes from
// the setting kd.license.modetype (default 0).
package kd.bos.service;

import kd.bos.license.api.ILicenseService;

public class ServiceFactory {
    public static <T> T getService(Class<T> type) {
        if (type != ILicenseService.class) {
            throw new IllegalArgumentException("No service " + type.getName());
        }
        ILicenseService service = () -> Integer.getInteger("kd.license.modetype", 0);
        return type.cast(service);
    }
}
