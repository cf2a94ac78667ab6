/*
 * Drives the bank account balance list view against an in-memory store, with balances preset
 * through BankGateway.setBalance. Tests store rows and select accounts by number. They run the
 * donothing operation, which queries balances, then read the list data, tips, errors or opened
 * forms. List rows read balance results from a page-cache entry keyed by user id and account
 * number, and log_view depends on a query having run first.
 */
package kd.ebg.aqap.formplugin.plugin.balance;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.gateway.BankGateway;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankAcntBalanceListPluginTest {
    private FormView view;

    /**
     * Each test starts with an empty store. The uid u1 appears in the page-cache key, and the
     * tenant t1 matches the custom_id that the queried accounts carry.
     */
    @BeforeEach
    void openList() {
        BusinessDataServiceHelper.clear();
        RequestContext.get().setUid("u1");
        RequestContext.get().setTenantId("t1");
        view = new FormView("aqap_bankacnt", new ListShowParameter());
    }

    /**
     * Rows are selected by account number alone, with a null primary key.
     */
    private void select(String... accounts) {
        for (String account : accounts) {
            view.selectedRows.add(new ListSelectedRow(null, account));
        }
    }

    @Test
    void bankVersionFilterListsVersionsAndOnlyEnabledAccountsShow() {
        DynamicObject cmb = row("aqap_bank_version", "number", "CMB_OPA", "name", "招商银行");
        row("aqap_bank_version", "number", "PAB_OPA", "name", "平安银行");
        row("aqap_bankacnt", "number", "A1", "enable", "1");
        row("aqap_bankacnt", "number", "A2", "enable", "0");
        // The view is rebuilt after the rows are stored so that the bank-version filter is built
        // from them.
        view = new FormView("aqap_bankacnt", new ListShowParameter());

        // The first filter column lists bank versions by name in stored order, and each item's
        // value is the version id.
        CommonFilterColumn group = (CommonFilterColumn) view.filterColumns.get(0);
        assertEquals(Arrays.asList("招商银行", "平安银行"),
                group.getComboItems().stream().map(item -> item.getCaption().getLocaleValue()).collect(Collectors.toList()));
        assertEquals(cmb.getString("id"), group.getComboItems().get(0).getValue());
        // A2 is stored with enable 0, so only A1 is listed.
        DynamicObjectCollection rows = view.listData();
        assertEquals(1, rows.size());
        assertEquals("A1", rows.get(0).get("number"));
    }

    @Test
    void queryBalanceShowsFormattedBalancesAfterRefresh() {
        row("aqap_bankacnt", "number", "A1", "custom_id", "t1", "enable", "1");
        row("aqap_bankacnt", "number", "A2", "custom_id", "t1", "enable", "1");
        // Worked formats: 1234567.891 shows as 1,234,567.89, 1000 shows as 1,000 with no decimals,
        // and 0.5 stays 0.5.
        BankGateway.setBalance("A1", new BigDecimal("1234567.891"), new BigDecimal("1000"));
        BankGateway.setBalance("A2", new BigDecimal("0.5"), new BigDecimal("0.5"));
        select("A1", "A2");

        view.invokeOperation("donothing");

        DynamicObjectCollection rows = view.listData();
        assertEquals("1,234,567.89", rows.get(0).get("current_balance"));
        assertEquals("1,000", rows.get(0).get("available_balance"));
        assertTrue(rows.get(0).get("sel_bal_time") instanceof Date);
        assertEquals("0.5", rows.get(1).get("current_balance"));
        assertEquals(0, view.tips.size() + view.errors.size());

        // Overwriting the cached JSON for A2 changes what the list shows, so list rows come from
        // this cache. The entry has no sel_bal_time, so that value reads null.
        view.getPageCache().put("balance_u1_A2", "{\"current_balance\":\"2\"}");
        rows = view.listData();
        assertEquals("2", rows.get(1).get("current_balance"));
        assertEquals(null, rows.get(1).get("sel_bal_time"));
    }

    @Test
    void queryBalanceTellsOfDeletedAccountsAndGatewayErrors() {
        // GONE was never stored, so it gets the deleted-account tip. UNKNOWN exists but has no
        // preset balance, so the gateway reports an error and its balance stays empty.
        row("aqap_bankacnt", "number", "UNKNOWN", "custom_id", "t1", "enable", "1");
        select("GONE", "UNKNOWN");

        view.invokeOperation("donothing");

        assertEquals(Arrays.asList("检查到账号：GONE，已经被删除"), view.tips);
        assertEquals(Arrays.asList("银行未找到账号：UNKNOWN"), view.errors);
        assertEquals(null, view.listData().get(0).get("current_balance"));
    }

    @Test
    void logViewOpensTheQueryLog() {
        row("aqap_bankacnt", "number", "A1", "custom_id", "t1", "enable", "1");
        BankGateway.setBalance("A1", BigDecimal.ONE, BigDecimal.ONE);
        select("A1");
        view.invokeOperation("donothing");

        view.invokeOperation("log_view");

        // The balance query saved one aqap_new_log row, and log_view passes on that row's id.
        DynamicObject log = BusinessDataServiceHelper.loadSingle("aqap_new_log", "id", null);
        assertEquals("aqap_log_detail", view.shownForms.get(0).getFormId());
        assertEquals(log.getString("id"), view.shownForms.get(0).getCustomParam("log_id"));
    }

    @Test
    void logViewTipsWhenNoBalanceWasQueriedOrTheLogIsNotThere() {
        select("A1");
        view.invokeOperation("log_view");
        assertEquals(Arrays.asList("无日志，请先查询余额。"), view.tips);

        row("aqap_bankacnt", "number", "A1", "custom_id", "t1", "enable", "1");
        view.invokeOperation("donothing");
        // Clearing the store drops the log that the query saved. log_view then gives the
        // log-in-progress tip instead of the no-log tip, and opens nothing.
        BusinessDataServiceHelper.clear();
        view.invokeOperation("log_view");
        assertEquals("日志生成中，请稍后再试。", view.tips.get(1));
        assertTrue(view.shownForms.isEmpty());
    }
}
