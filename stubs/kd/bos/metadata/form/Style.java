// Stand-in for Kingdee Cosmic's style metadata: a plain bean.
package kd.bos.metadata.form;

public class Style {
    private Border border;

    public void setBorder(Border border) {
        this.border = border;
    }
}
