// Stand-in for Kingdee Cosmic's basedata field: a user's pick among the basedata rows its listeners allow.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.form.control.Control;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.AfterF7SelectListener;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BasedataEdit extends Control {
    private final String baseEntity;
    private final DataModel model;
    private final List<BeforeF7SelectListener> beforeF7SelectListeners = new ArrayList<>();
    private final List<AfterF7SelectListener> afterF7SelectListeners = new ArrayList<>();

    public BasedataEdit(String key, String baseEntity, DataModel model) {
        super(key);
        this.baseEntity = baseEntity;
        this.model = model;
    }

    public DataModel getModel() {
        return model;
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        beforeF7SelectListeners.add(listener);
    }

    public void addAfterF7SelectListener(AfterF7SelectListener listener) {
        afterF7SelectListeners.add(listener);
    }

    public boolean select(DynamicObject row) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId(baseEntity);
        BeforeF7SelectEvent before = new BeforeF7SelectEvent(this::getKey, parameter);
        beforeF7SelectListeners.forEach(listener -> listener.beforeF7Select(before));
        QFilter[] filters = parameter.getListFilterParameter().getQFilters().toArray(new QFilter[0]);
        // The stub takes the row directly and returns false when the listeners' filters exclude
        // it, where the real field opens a list for the user.
        if (!Arrays.asList(BusinessDataServiceHelper.load(baseEntity, "", filters)).contains(row)) {
            return false;
        }
        model.setValue(getKey(), row);
        afterF7SelectListeners.forEach(listener -> listener.afterF7Select(new AfterF7SelectEvent(this)));
        return true;
    }
}
