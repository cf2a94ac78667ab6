/*
 * Empty marker type; LicenseFileRepository returns an instance only to signal that a record
 * exists.
 */
package kd.ebg.egf.common.model.license;

public class LicenseFile {
}
