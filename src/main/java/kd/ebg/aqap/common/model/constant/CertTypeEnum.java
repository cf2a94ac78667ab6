/*
 * Certificate type int codes; PLATEFORM carries 3, unlike CertType's string codes.
 */
package kd.ebg.aqap.common.model.constant;

public enum CertTypeEnum {
    PLATEFORM(3);

    private final int type;

    CertTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
