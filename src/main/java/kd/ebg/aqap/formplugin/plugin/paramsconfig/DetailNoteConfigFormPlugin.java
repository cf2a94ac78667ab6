/*
 * A dialog where the user picks custom note fields, each with a logic value. It restores an
 * earlier selection passed in as JSON and, on OK, hands the edited list back to the caller.
 * afterCreateNewData caches the bank version and refills the grid through updateEntryData. A click
 * on btnok collects the rows through getMaps and checkValid. Only a non-null result is returned to
 * the parent form, and only then does the dialog close.
 */
package kd.ebg.aqap.formplugin.plugin.paramsconfig;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

public class DetailNoteConfigFormPlugin extends AbstractFormPlugin {
    /**
     * 把界面传过来的bank版本，缓存起来
     *
     * @param event
     */
    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);
        String bankVersion = (String) this.getView().getFormShowParameter().getCustomParam("bankversion");
        // The bank version is kept in the page cache under bank_version so it is still available
        // after the form opens.
        this.getPageCache().put("bank_version", bankVersion);

        String customnoteselectdetail = (String) this.getView().getFormShowParameter().getCustomParam("customnoteselectdetail");
        if (!StringUtils.isEmpty(customnoteselectdetail)) {
            // The JSON is expected to be a list of maps shaped like those getMaps builds;
            // updateEntryData reads back only id and logic.
            List<Map<String, Object>> list = SerializationUtils.fromJsonStringToList(customnoteselectdetail, Map.class);
            if (CollectionUtil.isNotEmpty(list)) {
                this.updateEntryData("entryentity", list);
            }
        }
    }

    /**
     * 注册监听
     *
     * @param event
     */
    @Override
    public void registerListener(EventObject event) {
        this.addClickListeners("btnok");
    }

    /**
     * 点击事件
     *
     * @param event
     */
    @Override
    public void click(EventObject event) {
        Control control = (Control) event.getSource();
        String key = control.getKey();
        if ("btnok".equals(key)) {
            List<Map<String, Object>> paraList = this.getMaps("entryentity");
            // A null result means a row failed validation and an error is already shown, so the
            // dialog stays open for correction.
            if (paraList == null) {
                return;
            }
            this.getView().returnDataToParent(paraList);
            this.getView().close();
        }
    }

    private List<Map<String, Object>> getMaps(String entityName) {
        // Every row must share one logic value; this set holds the distinct values seen so far.
        Set<String> logicSet = new HashSet(2);
        DynamicObjectCollection entryEntityData = this.getModel().getEntryEntity(entityName);
        List<Map<String, Object>> paraList = new ArrayList(entryEntityData.size());

        for (int i = 0; i < entryEntityData.size(); ++i) {
            DynamicObject dynamicObject = entryEntityData.get(i);
            // Validation stops at the first invalid row, so later rows are not checked.
            if (!this.checkValid(dynamicObject)) {
                return null;
            }

            logicSet.add(dynamicObject.get("logic").toString());
            // For example, rows with logic X, X, Y pass the first two checks. The third row grows
            // the set to two, and the whole list is rejected.
            if (logicSet.size() > 1) {
                this.getView().showErrorNotification(ResManager.loadKDString("逻辑配置只能选择相同的，请检查。", "DetailNoteConfigFormPlugin_0", "ebg-aqap-formplugin", new Object[0]));
                return null;
            }

            // Each result map carries the note's id, number as field, name and logic; this is the
            // shape fed back through customnoteselectdetail.
            Map<String, Object> para = new HashMap(5);
            DynamicObject fieldName = (DynamicObject) dynamicObject.get("field_name");
            String number = fieldName.get("number").toString();
            String name = fieldName.get("name").toString();
            para.put("id", fieldName.get("id").toString());
            para.put("field", number);
            para.put("name", name);
            para.put("logic", dynamicObject.get("logic").toString());
            paraList.add(para);
        }

        // An empty grid gives an empty list, not null, so OK still returns it and closes.
        return paraList;
    }

    private boolean checkValid(DynamicObject dynamicObject) {
        // Both field_name and logic must be filled; if either is blank, an error is shown and the
        // caller gets false.
        if (!StringUtils.isBlank(dynamicObject.get("field_name")) && !StringUtils.isBlank(dynamicObject.get("logic"))) {
            return true;
        } else {
            this.getView().showErrorNotification(ResManager.loadKDString("请填写必录项。", "DetailNoteConfigFormPlugin_1", "ebg-aqap-formplugin", new Object[0]));
            return false;
        }
    }

    private void updateEntryData(String entryName, List<Map<String, Object>> dataList) {
        // An empty list leaves the current rows as they are.
        if (!dataList.isEmpty()) {
            // Init mode stops the row edits below from firing change events. endInit must follow,
            // and updateView then redraws the grid.
            this.getModel().beginInit();
            this.getModel().deleteEntryData(entryName);
            // The rows are created in one batch, so row i lines up with dataList item i.
            this.getModel().batchCreateNewEntryRow(entryName, dataList.size());
            DynamicObjectCollection entryEntityData = this.getModel().getEntryEntity(entryName);

            for (int i = 0; i < dataList.size(); ++i) {
                Map<String, Object> item = dataList.get(i);
                DynamicObject dynamicObject = entryEntityData.get(i);
                QFilter filter = QFilter.of("id=?", Long.valueOf(item.get("id").toString()));
                // Each field is loaded again from aqap_custom_note by its id, so field_name holds
                // the full record; this runs one query per row.
                DynamicObject field = BusinessDataServiceHelper.loadSingle("aqap_custom_note", "id,number,name,bank_version", filter.toArray());
                dynamicObject.set("field_name", field);
                dynamicObject.set("logic", item.get("logic"));
            }

            this.getModel().endInit();
            this.getView().updateView(entryName);
        }
    }
}
