// Stand-in for Kingdee Cosmic's listener after a basedata pick.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {
    void afterF7Select(AfterF7SelectEvent evt);
}
