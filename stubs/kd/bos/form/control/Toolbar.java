// Stand-in for Kingdee Cosmic's toolbar: a user's item click passed on to its listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;

public class Toolbar extends Control {
    private final List<ItemClickListener> itemClickListeners = new ArrayList<>();

    public Toolbar(String key) {
        super(key);
    }

    public void addItemClickListener(ItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void itemClick(String itemKey) {
        itemClickListeners.forEach(listener -> listener.itemClick(new ItemClickEvent(this, itemKey)));
    }
}
