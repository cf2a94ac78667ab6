/*
 * Mutable bean describing a tenant's authentication certificate: public key text, common name,
 * certificate name, organization and expiry time.
 */
package kd.ebg.egf.common.model.tenant;

import java.time.LocalDateTime;

public class TenantAuth {
    /**
     * Held as a string; no format is enforced here.
     */
    private String publicKey;
    private String commonName;
    private String certificateName;
    private String organization;
    /**
     * Has no time zone, so a comparison with the current time must use the zone that produced the
     * value.
     */
    private LocalDateTime expireTime;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }
}
