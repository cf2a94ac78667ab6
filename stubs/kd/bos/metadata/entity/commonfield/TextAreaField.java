// Stand-in for Kingdee Cosmic's text area field metadata: a plain bean.
package kd.bos.metadata.entity.commonfield;

public class TextAreaField extends Field {
    private Integer maxLength;

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }
}
