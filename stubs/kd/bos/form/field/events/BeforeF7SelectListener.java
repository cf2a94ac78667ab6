// Stand-in for Kingdee Cosmic's listener before a basedata pick.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {
    void beforeF7Select(BeforeF7SelectEvent evt);
}
