// Stand-in for Kingdee Cosmic's licence service.
package kd.bos.license.api;

public interface ILicenseService {
    int getModeType();
}
