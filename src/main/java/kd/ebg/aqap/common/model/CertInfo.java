/*
 * Mutable bean describing one certificate: file name, its content as text, password, expiry time,
 * type and source, and whether and when to alert.
 */
package kd.ebg.aqap.common.model;

import java.time.LocalDateTime;

public class CertInfo {
    private String fileName;
    private String fileContent;
    private String certPassword;
    private LocalDateTime expireTime;
    /**
     * Kept as a string, whereas CertTypeEnum carries int codes, so a conversion is needed when
     * filling it.
     */
    private String certType;
    /**
     * Kept as a string, whereas CertSource carries int codes such as SYSTEM's 1.
     */
    private String certSource;
    private boolean alert;
    /**
     * Kept as text, not a number, so any numeric check falls to the caller.
     */
    private String alertDay;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public void setCertPassword(String certPassword) {
        this.certPassword = certPassword;
    }

    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertSource() {
        return certSource;
    }

    public void setCertSource(String certSource) {
        this.certSource = certSource;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getAlertDay() {
        return alertDay;
    }

    public void setAlertDay(String alertDay) {
        this.alertDay = alertDay;
    }
}
