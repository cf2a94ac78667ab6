// Stand-in for the Kingdee Cosmic host: opens a form from the project's registration (forms.properties), fires
// its plugin's events in Cosmic's order, passes on what a user does and keeps what the user would see.
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormView implements IFormView {
    private static final Properties FORMS = new Properties();
    private final String entity;
    private final FormShowParameter parameter;
    private final AbstractFormPlugin plugin;
    private final DataModel model = new DataModel();
    private final IPageCache pageCache = new PageCache();
    private final Map<String, Control> controls = new HashMap<>();
    public final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    public final List<FilterColumn> filterColumns = new ArrayList<>();
    public final List<String> tips = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final Map<String, Boolean> visible = new HashMap<>();
    public final Map<String, Boolean> enabled = new HashMap<>();
    public Object returnedData;
    public boolean closed;

    static {
        try (InputStream in = FormView.class.getResourceAsStream("/forms.properties")) {
            FORMS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FormView(String formId, FormShowParameter parameter) {
        String pluginClass = FORMS.getProperty(formId + ".plugin");
        if (pluginClass == null) {
            throw new IllegalArgumentException("Form not registered: " + formId);
        }
        entity = FORMS.getProperty(formId + ".entity");
        parameter.setFormId(formId);
        this.parameter = parameter;
        try {
            plugin = (AbstractFormPlugin) Class.forName(pluginClass).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.setView(this);
        for (String control : FORMS.getProperty(formId + ".controls", "").split(",")) {
            String[] part = control.split(":");
            String key = part[0];
            if (key.isEmpty()) {
                continue;
            }
            controls.put(key, "Toolbar".equals(part[1]) ? new Toolbar(key) : "EntryGrid".equals(part[1]) ? new EntryGrid(key)
                    : "BasedataEdit".equals(part[1]) ? new BasedataEdit(key, part[2], model) : new Button(key));
        }
        plugin.registerListener(new EventObject(this));
        if (parameter instanceof ListShowParameter) {
            for (String fieldName : FORMS.getProperty(formId + ".filters").split(",")) {
                filterColumns.add(new CommonFilterColumn(fieldName));
            }
            ((AbstractListPlugin) plugin).filterContainerInit(new FilterContainerInitArgs(filterColumns));
        }
        load();
    }

    private void load() {
        Object pk = parameter instanceof BaseShowParameter ? ((BaseShowParameter) parameter).getPkId() : null;
        model.setDataEntity(pk == null ? BusinessDataServiceHelper.newDynamicObject(entity)
                : BusinessDataServiceHelper.loadSingle(entity, "", new QFilter("id", "=", pk).toArray()));
        if (pk == null && !(parameter instanceof ListShowParameter)) {
            plugin.afterCreateNewData(new EventObject(this));
        }
        plugin.afterBindData(new EventObject(this));
    }

    public void itemClick(String toolbarKey, String itemKey, String operateKey) {
        invokeOperation(operateKey);
        this.<Toolbar>getControl(toolbarKey).itemClick(itemKey);
    }

    public void closeChild(Object returnData) {
        CloseCallBack callBack = shownForms.get(shownForms.size() - 1).getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
    }

    public DynamicObjectCollection listData(QFilter... chosenFilters) {
        AbstractListPlugin list = (AbstractListPlugin) plugin;
        List<QFilter> filters = new ArrayList<>(Arrays.asList(chosenFilters));
        list.setFilter(new SetFilterEvent(filters));
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        list.beforeCreateListDataProvider(args);
        ListDataProvider provider = args.getListDataProvider() == null ? new ListDataProvider() : args.getListDataProvider();
        provider.setEntityId(entity);
        provider.setQFilters(filters);
        return provider.getData(0, Integer.MAX_VALUE);
    }

    @Override
    public void invokeOperation(String operateKey) {
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate(operateKey), selectedRows);
        plugin.beforeDoOperation(args);
        if (args.isCancel()) {
            return;
        }
        if ("save".equals(operateKey)) {
            DynamicObject saved = BusinessDataServiceHelper.save(model.getDataEntity());
            if (parameter instanceof BaseShowParameter) {
                ((BaseShowParameter) parameter).setPkId(saved.get("id"));
                ((BaseShowParameter) parameter).setBillStatus(BillOperationStatus.EDIT);
            }
        } else if ("refresh".equals(operateKey)) {
            load();
        }
    }

    @Override
    public DataModel getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    @Override
    public void showErrorNotification(String message) {
        errors.add(message);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            enabled.put(key, enable);
        }
    }

    /**
     * Has an empty body in this stub, unlike Cosmic, where it refreshes the named control's shown
     * value.
     */
    @Override
    public void updateView(String key) {
    }

    @Override
    public void returnDataToParent(Object data) {
        returnedData = data;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return parameter.getFormId() + ": data " + model.getDataEntity() + ", tips " + tips + ", errors " + errors
                + ", shown " + shownForms + ", hidden/shown " + visible + ", enabled " + enabled
                + (closed ? ", closed returning " + returnedData : "");
    }
}
