// Stand-in for Kingdee Cosmic's field metadata: a plain bean.
package kd.bos.metadata.entity.commonfield;

public class Field {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
