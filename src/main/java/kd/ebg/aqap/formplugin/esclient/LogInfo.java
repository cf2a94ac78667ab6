/*
 * Bean carrying a single identifier, esId, with getter and setter.
 */
package kd.ebg.aqap.formplugin.esclient;

public class LogInfo {
    private String esId;

    public String getEsId() {
        return esId;
    }

    public void setEsId(String esId) {
        this.esId = esId;
    }
}
