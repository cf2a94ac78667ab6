// Stand-in for Kingdee Cosmic's flex panel metadata: a plain bean.
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.Style;

public class FlexPanelAp extends ControlAp {
    private final List<ControlAp> items = new ArrayList<>();
    private boolean collapsible;
    private int grow;
    private int shrink;
    private Style style;

    public List<ControlAp> getItems() {
        return items;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public void setShrink(int shrink) {
        this.shrink = shrink;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
