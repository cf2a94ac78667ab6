// Stand-in for Kingdee Cosmic's border metadata: a plain bean.
package kd.bos.metadata.form;

public class Border {
    private String top;

    public void setTop(String top) {
        this.top = top;
    }
}
