/*
 * Certificate source codes; SYSTEM carries the int code 1, read through getSource.
 */
package kd.ebg.aqap.common.model.constant;

public enum CertSource {
    SYSTEM(1);

    private final int source;

    CertSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
