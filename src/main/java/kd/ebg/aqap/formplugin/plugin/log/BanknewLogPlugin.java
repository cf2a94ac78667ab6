/*
 * Sets up the bank log list so that, when another page opens it with custom parameters, the list
 * starts already filtered and its filter panel is already filled in. setFilter and
 * filterContainerInit both read the same show parameters: bank_id, bank_batch_seq_id,
 * logger_batch_no, bd_biz_name and the date range. The page cache key isFromPayment records which
 * filter was added from those parameters. It is set to Pass once the user changes the filters, and
 * after that the added filter is dropped. beforeDoOperation takes over the donothing operation and
 * opens the selected log's detail in a new tab.
 */
package kd.ebg.aqap.formplugin.plugin.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.aqap.formplugin.plugin.common.EbcAddBankListPlugin;
import kd.ebg.aqap.formplugin.plugin.util.InitComboItemUtil;
import kd.ebg.aqap.formplugin.util.StringUtils;
import kd.ebg.egf.common.framework.frame.BusinessTypeUtil;

public class BanknewLogPlugin extends EbcAddBankListPlugin {

    /**
     * @param event 界面传过来的一些信息
     */
    @Override
    public void setFilter(SetFilterEvent event) {
        super.setFilter(event);
        List<QFilter> qFilters = event.getQFilters();
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();
        String isFromPayment = this.getView().getPageCache().get("isFromPayment");
        // The bank version and business name filters are found by their property, so the code can
        // tell whether the user has moved away from what the caller passed.
        QFilter bankVersionFilter = qFilters.stream().filter(q -> "bd_bank_version.id".equalsIgnoreCase(q.getProperty())).findFirst().orElse(null);
        QFilter bizNameFilter = qFilters.stream().filter(q -> "bd_biz_name.id".equalsIgnoreCase(q.getProperty())).findFirst().orElse(null);
        // These checks run only after an earlier call has added a filter. The mode becomes Pass in
        // three cases: the bank version filter differs from bank_id or is set when no bank_id was
        // passed; the user cleared it while bank_id exists; or the user set a business name
        // filter. For example, opened with bank_id "5" and then version 7 picked, 7 != 5 gives
        // Pass.
        if (Objects.equals(isFromPayment, "isFromPayment") || Objects.equals(isFromPayment, "isFromReceiptTask")) {
            if (Objects.nonNull(bankVersionFilter)) {
                if (Objects.isNull(paramMap.get("bank_id"))) {
                    this.getView().getPageCache().put("isFromPayment", "Pass");
                } else {
                    String bankID = (String) paramMap.get("bank_id");
                    // The filter value is cast to Long and bank_id is parsed from a String, so
                    // both must hold numeric ids.
                    long fv = (Long) bankVersionFilter.getValue();
                    if (fv != Long.parseLong(bankID)) {
                        this.getView().getPageCache().put("isFromPayment", "Pass");
                    }
                }
            } else if (Objects.nonNull(paramMap.get("bank_id")) || Objects.nonNull(bizNameFilter)) {
                this.getView().getPageCache().put("isFromPayment", "Pass");
            }
        }

        // The local isFromPayment was read before the checks above, while the cache is read again
        // here so that a fresh Pass stops the filter. On the first call the local value is null,
        // so the filter is added.
        if (!CollectionUtils.isEmpty(paramMap) && paramMap.get("bank_batch_seq_id") != null && (isFromPayment == null || Objects.equals(this.getView().getPageCache().get("isFromPayment"), "isFromPayment"))) {
            Object seqID = paramMap.get("bank_batch_seq_id");
            if (seqID != null) {
                event.getQFilters().add(new QFilter("logger_detail_no", "=", seqID));
                // Storing the mode makes later refreshes keep adding this filter until the user
                // changes the filters.
                this.getView().getPageCache().put("isFromPayment", "isFromPayment");
            }

        }

        // This is the same pattern for a batch number coming from a receipt task, tracked with the
        // isFromReceiptTask mode.
        if (!CollectionUtils.isEmpty(paramMap) && paramMap.get("logger_batch_no") != null && (isFromPayment == null || Objects.equals(this.getView().getPageCache().get("isFromPayment"), "isFromReceiptTask"))) {
            Object batchNo = paramMap.get("logger_batch_no");
            if (batchNo != null) {
                event.getQFilters().add(new QFilter("logger_batch_no", "=", batchNo));
                this.getView().getPageCache().put("isFromPayment", "isFromReceiptTask");
            }

            // The business name number narrows the batch further and is applied only in this
            // branch.
            Object bd_biz_name = paramMap.get("bd_biz_name");
            if (bd_biz_name != null) {
                event.getQFilters().add(new QFilter("bd_biz_name.number", "=", bd_biz_name));
            }
        }
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);

        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();
        // The batch number text filter gets the caller's batch number as its default, so the panel
        // shows the value that setFilter applies.
        if (!CollectionUtils.isEmpty(paramMap)) {
            String logger_batch_no = (String) paramMap.get("logger_batch_no");
            FilterColumn textFilter = args.getFilterColumn("logger_batch_no");
            if (StringUtils.isNotEmpty(logger_batch_no)) {
                textFilter.setDefaultValue(logger_batch_no);
            }
        }

        for (FilterColumn filterColumn : args.getFilterContainerInitEvent().getCommonFilterColumns()) {
            CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;

            String fieldName = commonFilterColumn.getFieldName();

            if (fieldName.equalsIgnoreCase("bd_bank_version.name")) {
                // The bank version combo is rebuilt from InitComboItemUtil, replacing the column's
                // items, and bank_id then preselects one of them.
                List<ComboItem> bankItems = new InitComboItemUtil().initBankVersionList();
                List comboItems = commonFilterColumn.getComboItems();
                comboItems.clear();
                commonFilterColumn.setComboItems(bankItems);
                if (!org.springframework.util.CollectionUtils.isEmpty(paramMap) && Objects.nonNull(paramMap.get("bank_id"))) {
                    commonFilterColumn.setDefaultValue((String) paramMap.get("bank_id"));
                }
            } else if (!org.springframework.util.CollectionUtils.isEmpty(paramMap) && "dt_query".equalsIgnoreCase(fieldName) && Objects.nonNull(paramMap.get("trans_date_start"))) {
                // Only trans_date_start is checked; the two default values are kept in start, end
                // order.
                List<Object> values = new ArrayList(2);
                values.add(paramMap.get("trans_date_start"));
                values.add(paramMap.get("trans_date_end"));
                commonFilterColumn.setDefaultValues(values);
            } else if (fieldName.equalsIgnoreCase("bd_biz_name.number") && !org.springframework.util.CollectionUtils.isEmpty(paramMap) && Objects.nonNull(paramMap.get("bd_biz_name_id"))) {
                commonFilterColumn.setDefaultValue((String) paramMap.get("bd_biz_name_id"));
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        Map<String, Object> params = new HashMap<>(16);
        FormOperate formOperate = (FormOperate) args.getSource();
        String bizName = null;

        // Only the donothing operation is taken over; other operations go on as usual.
        if (StringUtils.equals("donothing", formOperate.getOperateKey())) {
            ListSelectedRowCollection rowCollections = args.getListSelectedData();
            // When several rows are selected, each pass overwrites log_id and bizName, so the last
            // selected row decides which log opens.
            for (ListSelectedRow row : rowCollections) {
                params.put("log_id", row.getPrimaryKeyValue());
                QFilter filter = QFilter.of("id=?", row.getPrimaryKeyValue());
                DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle("aqap_new_log", "id,biz_name", filter.toArray());
                bizName = dynamicObject.getString("biz_name");
            }
            // The operation itself is cancelled, and its only effect is opening the detail form
            // below.
            args.setCancel(true);

            FormShowParameter showParameter = new FormShowParameter();
            // The business name chooses between the query form and the plain detail form; an empty
            // name goes to aqap_log_detail.
            if (StringUtils.isNotEmpty(bizName) && BusinessTypeUtil.INSTANCE.isMuilPage(bizName)) {
                showParameter.setFormId("aqap_log_detail_query");
            } else {
                showParameter.setFormId("aqap_log_detail");
            }
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            showParameter.setCustomParams(params);
            this.getView().showForm(showParameter);
        }

    }

}
