/*
 * String codes of certificate types; CMBCCertificateUtil queries with PLATEFORM_CER's
 * "plateform_cer".
 */
package kd.ebg.egf.common.constant;

public enum CertType {
    PLATEFORM_CER("plateform_cer"),
    BANKLOGIN_CER("banklogin_cer");

    private final String type;

    CertType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
