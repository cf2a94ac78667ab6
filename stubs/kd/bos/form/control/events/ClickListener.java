// Stand-in for Kingdee Cosmic's click listener.
package kd.bos.form.control.events;

import java.util.EventObject;

public interface ClickListener {
    void click(EventObject evt);
}
