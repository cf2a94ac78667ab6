// Stand-in for Kingdee Cosmic's entry grid: a user's hyperlink click passed on to its listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {
    private final List<HyperLinkClickListener> hyperClickListeners = new ArrayList<>();

    public EntryGrid(String key) {
        super(key);
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        hyperClickListeners.add(listener);
    }

    /**
     * Does nothing here; Cosmic's grid sends the row colours to the client.
     */
    public void setRowBackcolor(String color, int[] rows) {
    }

    public void hyperLinkClick(String fieldName, int rowIndex) {
        hyperClickListeners.forEach(listener -> listener.hyperLinkClick(new HyperLinkClickEvent(this, fieldName, rowIndex)));
    }
}
