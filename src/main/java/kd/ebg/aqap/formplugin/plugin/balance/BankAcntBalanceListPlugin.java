/*
 * Backs a list page of bank accounts that can show each account's balance for today and open the
 * log of that balance query. When the user runs "donothing" on selected rows, each account is
 * checked for existence and its balance is queried. The result is stored as JSON in the page cache
 * under a key made from the user and the account, and the list is refreshed. The custom data
 * provider then reads those cache entries and overlays the balance columns on each loaded page.
 * getBalanceResult also caches the log batch, detail and bank numbers per account, which
 * "log_view" needs, so a balance query must run before logs can be opened.
 */
package kd.ebg.aqap.formplugin.plugin.balance;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.aqap.common.entity.biz.balance.Balance;
import kd.ebg.aqap.common.entity.biz.balance.BatchBalanceResponse;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.formplugin.esclient.LogInfo;
import kd.ebg.aqap.formplugin.plugin.util.InitComboItemUtil;
import kd.ebg.aqap.formplugin.service.biz.BizService;
import kd.ebg.aqap.formplugin.util.StringUtil;
import kd.ebg.egf.common.repository.acnt.BankAcntRepository;

/**
 * 直连到账号列表界面插件
 */
public class BankAcntBalanceListPlugin extends AbstractListPlugin implements BeforeF7SelectListener {
    /**
     * Prefix for the page-cache keys that hold log numbers per account, for example EB + "6222" +
     * "loggerBatchNo"; these keys are written by getBalanceResult and read by the log_view branch.
     */
    static final String EB = "eb_BankAcntBalanceListPlugin_";
    /**
     * Resolved from the Spring context when the plugin is constructed; getBalanceResult fetches it
     * again before each query.
     */
    private BizService bizService= SpringContextUtil.getBean(BizService.class);
    private BankAcntRepository bankAcntRepository = SpringContextUtil.getBean(BankAcntRepository.class);
    /**
     * Prefix of the balance cache key "balance_<userId>_<account>", shared by the data provider
     * and the donothing branch.
     */
    private static final String BUSINESS_BALANCE = "balance";
    /**
     * Columns requested from the log entity in getBizLog; only id is read from the loaded row.
     */
    private String SELECT_ALL_PROPERTIES_LIST = "id,biz_name,account,bank_version,bank_login,logger_batch_no,logger_detail_no,dt_query,logger_bank_no,logger_type,biz_seq";

    /**
     * Swaps the options of the "group.name" common filter (matched case-insensitively) for the
     * bank version list built by InitComboItemUtil; other filter columns are left as they are.
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        Iterator filterColumList = args.getFilterContainerInitEvent().getCommonFilterColumns().iterator();
        while (filterColumList.hasNext()) {
            FilterColumn filterColumn = (FilterColumn) filterColumList.next();
            CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;
            String fieldName = commonFilterColumn.getFieldName();
            if (fieldName.equalsIgnoreCase("group.name")) {
                List<ComboItem> bankItems = new InitComboItemUtil().initBankVersionList();
                List comboItems = commonFilterColumn.getComboItems();
                // Empties the column's current item list before setComboItems installs the bank
                // items.
                comboItems.clear();
                commonFilterColumn.setComboItems(bankItems);

            }

        }
    }


    /**
     * Installs a provider that loads each page as usual and then overlays balances cached by
     * beforeDoOperation; rows without a cache entry keep their loaded values.
     */
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args)
    {
        IPageCache pageCache = this.getPageCache();
        args.setListDataProvider(new ListDataProvider()
        {
            @Override
            public DynamicObjectCollection getData(int start, int limit)
            {
                DynamicObjectCollection dynObjs = super.getData(start, limit);
                // The key includes the user id, so each user sees only the balances they queried;
                // for user "42" and number "6222" it is "balance_42_6222".
                String userID = RequestContext.get().getUid();
                for (DynamicObject dynamicObject : dynObjs)
                {
                    String key = BUSINESS_BALANCE + "_" + userID + "_" + dynamicObject.get("number");
                    String value = pageCache.get(key);
                    if (StringUtil.isNotNil(value))
                    {
                        JSONObject jsonObject = JSONObject.parseObject(value);
                        String currentBalance = jsonObject.getString("current_balance");
                        String availableBalance = jsonObject.getString("available_balance");
                        String selTime = jsonObject.getString("sel_bal_time");
                        // Groups thousands and keeps at most two decimals, e.g. 1234567.891
                        // becomes "1,234,567.89" and 100.50 becomes "100.5"; the field therefore
                        // receives formatted text, not a number.
                        DecimalFormat df = new DecimalFormat("###,###.##");
                        if (StringUtil.isNotNil(currentBalance))
                        {
                            dynamicObject.set("current_balance", df.format(new BigDecimal(currentBalance)));
                        }
                        else
                        {
                            dynamicObject.set("current_balance", currentBalance);
                        }
                        if (StringUtil.isNotNil(availableBalance))
                        {
                            dynamicObject.set("available_balance", df.format(new BigDecimal(availableBalance)));
                        }
                        else
                        {
                            dynamicObject.set("available_balance", availableBalance);
                        }
                        try
                        {
                            // Expects text such as yyyy-MM-ddTHH:mm:ss; a nil time sets the field
                            // to null, and a parse failure is swallowed, leaving the loaded value
                            // in place.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = StringUtil.isNotNil(selTime) ? sdf.parse(selTime) : null;
                            dynamicObject.set("sel_bal_time", date);
                        } catch (ParseException ignored)
                        {
                        }
                    }
                }
                return dynObjs;
            }
        });
    }



    /**
     * Limits the list to rows whose enable field is '1'.
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        e.getQFilters().add(QFilter.of("enable = '1'"));
    }



    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        // "donothing" queries today's balance for every selected row, one account at a time.
        if (StringUtils.equals("donothing", formOperate.getOperateKey())) {
            ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
            if ((listSelectedRowCollection != null) && (listSelectedRowCollection.size() > 0)) {
                IPageCache pageCache = this.getPageCache();
                // The tenant id serves as the customer id for both the existence check and the
                // balance query.
                String customerID = RequestContext.get().getTenantId();
                String userID = RequestContext.get().getUid();
                listSelectedRowCollection.forEach((selectedRow) -> {
                    String acnt = selectedRow.getNumber();
                    // A deleted account only gets a tip and a refresh; no balance is queried or
                    // cached for it.
                    boolean isValid= bankAcntRepository.isExsist(acnt,customerID);
                    if(!isValid){
                        this.getView().showTipNotification(String.format(ResManager.loadKDString("检查到账号：%s，已经被删除", "BankAcntBalanceListPlugin_4", "ebg-aqap-formplugin", new Object[0]), acnt));
                        this.getView().invokeOperation("refresh");
                    } else {
                        // Null means getBalanceResult has already shown an error, so nothing is
                        // cached for this account.
                        Balance balance = getBalanceResult(customerID, acnt);
                        if (balance != null) {
                            String key = BUSINESS_BALANCE + "_" + userID + "_" + acnt;
                            Map<String, Object> map = new HashMap<>(16);
                            map.put("current_balance", balance.getCurrentBalance());
                            map.put("available_balance", balance.getAvailableBalance());
                            map.put("sel_bal_time", balance.getBalanceDateTime());
                            pageCache.put(key, new JSONObject(map).toJSONString());
                            // expireAfter(300) is called on the page cache after every put, so the
                            // cached balances do not live on indefinitely.
                            pageCache.expireAfter(300);
                            // The refresh reloads the list through the custom provider, which now
                            // finds the new cache entry; it runs once per successful account.
                            this.getView().invokeOperation("refresh");
                        }
                    }
                });
            }
        }else if(StringUtils.equals("log_view",formOperate.getOperateKey())){
            ListSelectedRowCollection listSelectedRowCollection = args.getListSelectedData();
            if ((listSelectedRowCollection != null) && (listSelectedRowCollection.size() > 0)) {
                for (ListSelectedRow row : listSelectedRowCollection) {
                    String acnt= row.getNumber(); //账号
                    // Empty when no balance query has run for this account, or when the response
                    // carried no extData (an empty string is stored then).
                    String loggerBatchNo= this.getPageCache().get(EB+acnt+"loggerBatchNo");

                    if (StringUtils.isNotEmpty(loggerBatchNo) ){
                        String loggerDetailNo= this.getPageCache().get(EB+acnt+"loggerDetailNo");
                        String loggerBankNo= this.getPageCache().get(EB+acnt+"loggerBankNo");

                        Map<String, Object> params = new HashMap<>(16);
                        // The batch number must match; the detail number, bank number and
                        // "batchBalance" narrow the lookup only when they are non-empty.
                        LogInfo logInfo = this.getBizLog(loggerBatchNo, loggerDetailNo, loggerBankNo, "bussiness_index", "batchBalance");
                        // No matching log row yet; this account is skipped and the loop moves on
                        // to the next one.
                        if (logInfo == null){
                            this.getView().showTipNotification(
                                    ResManager.loadKDString("日志生成中，请稍后再试。", "BankAcntBalanceListPlugin_2", "ebg-aqap-formplugin", new Object[0]));
                            this.getView().invokeOperation("refresh");
                            continue; //一个查询不成功，继续下一个账号
                        }

                        // The operation is cancelled and the log detail form opens in a new main
                        // tab with the log id, so selecting several logged accounts opens several
                        // tabs.
                        args.setCancel(true);
                        FormShowParameter showParameter = new FormShowParameter();
                        showParameter.setFormId("aqap_log_detail");
                        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                        params.put("log_id", logInfo.getEsId());
                        showParameter.setCustomParams(params);
                        this.getView().showForm(showParameter);
                    }else {
                        this.getView().showTipNotification(
                                ResManager.loadKDString("无日志，请先查询余额。", "BankAcntBalanceListPlugin_3", "ebg-aqap-formplugin", new Object[0]));
                        this.getView().invokeOperation("refresh");
                    }
                }
            }


        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {

    }

    /**
     * Queries today's balance for one account, caches that query's log numbers, and returns the
     * first balance without an error. On any failure it shows the message and returns null.
     */
    public Balance getBalanceResult(String customerID, String accNo) {
        try {
            // Old log numbers are removed first, so a query that throws cannot leave log_view
            // pointing at an earlier log.
            this.getPageCache().remove(EB+accNo+"loggerBatchNo");
            this.getPageCache().remove(EB+accNo+"loggerDetailNo");
            this.getPageCache().remove(EB+accNo+"loggerBankNo");


            BatchBalanceResponse response;
            bizService = SpringContextUtil.getBean(BizService.class);
            response = this.bizService.todayBalance(customerID, accNo);

            String extData = response.getHeader().getExtData();//传递
            String loggerBatchNo = "";
            String loggerDetailNo = "";
            String loggerBankNo = "";

            if (extData != null) {
                // Log numbers come from the response header's extData JSON; a missing key yields
                // null, and a missing extData keeps the empty strings.
                net.sf.json.JSONObject object = net.sf.json.JSONObject.fromObject(extData);
                loggerBatchNo = (String) object.get("loggerBatchNo");
                loggerDetailNo = (String) object.get("loggerDetailNo");
                loggerBankNo = (String) object.get("loggerBankNo");
            }
            this.getPageCache().put(EB+accNo+"loggerBatchNo", loggerBatchNo);
            this.getPageCache().put(EB+accNo+"loggerDetailNo", loggerDetailNo);
            this.getPageCache().put(EB+accNo+"loggerBankNo", loggerBankNo);

            // The first entry is the default; if there are several, the first one without an error
            // wins, e.g. [A with error "x", B without error] gives B. If every entry has an error,
            // A's error is shown. An empty list throws in get(0), and the catch turns that into an
            // error notification.
            List<Balance> balances = response.getBody().getBalances();
            Balance balance = balances.get(0);
            if (balances.size() > 1) {
                for (Balance myBalance : balances) {
                    if (StringUtil.isNil(myBalance.getError())) {
                        balance = myBalance;
                        break;
                    }
                }
            }
            if (StringUtil.isNotNil(balance.getError())) {
                this.getView().showErrorNotification(balance.getError());
                return null;
            }
            return balance;
        } catch (Exception ex) {
            this.getView().showErrorNotification(ex.getMessage());
            return null;
        }
    }

    /**
     * Entity that holds the log rows searched by getBizLog.
     */
    private String ENTITY_NAME_LIST = "aqap_new_log";

    /**
     * 根据查询条件查询日志明细/批次
     */
    public LogInfo getBizLog(String logger_batch_no, String logger_detail_no, String logger_bank_no, String bussiness_type, String bizName) {
        // Builds the lookup on the batch number and passes and() a condition for each optional
        // argument that is non-empty.
        QFilter filter = QFilter.of("logger_batch_no = ?", logger_batch_no);
        if (kd.ebg.aqap.formplugin.util.StringUtils.isNotEmpty(logger_detail_no)) {
            filter.and(QFilter.of("logger_detail_no = ?", logger_detail_no));
        }
        if (kd.ebg.aqap.formplugin.util.StringUtils.isNotEmpty(logger_bank_no)) {
            filter.and(QFilter.of("logger_bank_no = ?", logger_bank_no));
        }
        if (kd.ebg.aqap.formplugin.util.StringUtils.isNotEmpty(bizName)) {
            filter.and(QFilter.of("biz_name = ?", bizName));
        }

        // Loads a single matching row; its id is returned as the log id, and null means no log
        // exists yet.
        DynamicObject result = BusinessDataServiceHelper.loadSingle(ENTITY_NAME_LIST, SELECT_ALL_PROPERTIES_LIST, filter.toArray());
        if (result != null) {
            LogInfo info = new LogInfo();
            info.setEsId(result.getString("id"));
            return info;
        }

        return null;
    }


}
