// Stand-in for Kingdee Cosmic's text field metadata: a plain bean.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field {
    private String defValue;

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }
}
