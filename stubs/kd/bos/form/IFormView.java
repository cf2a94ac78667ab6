// Stand-in for Kingdee Cosmic's form view, as the plugins see it.
package kd.bos.form;

import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    DataModel getModel();

    <T extends Control> T getControl(String key);

    FormShowParameter getFormShowParameter();

    IPageCache getPageCache();

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void invokeOperation(String operateKey);

    void showForm(FormShowParameter parameter);

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    void updateView(String key);

    void returnDataToParent(Object data);

    void close();
}
