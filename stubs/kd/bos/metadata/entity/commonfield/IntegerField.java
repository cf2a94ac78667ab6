// Stand-in for Kingdee Cosmic's integer field metadata: a plain bean.
package kd.bos.metadata.entity.commonfield;

public class IntegerField extends Field {
    private String dataScope;

    public String getDataScope() {
        return dataScope;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }
}
