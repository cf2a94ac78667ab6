// Stand-in for Kingdee Cosmic's ways of showing a form.
package kd.bos.form;

public enum ShowType {
    MainNewTabPage, Modal
}
