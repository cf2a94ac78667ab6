// Stand-in for Kingdee Cosmic's form plugin, as a close callback reaches it.
package kd.bos.form.plugin;

import kd.bos.form.events.ClosedCallBackEvent;

public interface IFormPlugin {
    void closedCallBack(ClosedCallBackEvent evt);
}
