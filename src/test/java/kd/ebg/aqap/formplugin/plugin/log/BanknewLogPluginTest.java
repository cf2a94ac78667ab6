/*
 * Checks the bank log list, whose filters and rows are narrowed by custom parameters from the page
 * that opened it. A payment passes bank_batch_seq_id, and a receipt task passes logger_batch_no,
 * optionally with bd_biz_name. These narrow the list until data is requested with a bank-version
 * filter, which stands for the user changing the bank. Selecting a log and running donothing opens
 * a detail page chosen by the log's business name.
 */
package kd.ebg.aqap.formplugin.plugin.log;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BanknewLogPluginTest {
    private DynamicObject version;

    @BeforeEach
    void store() {
        BusinessDataServiceHelper.clear();
        // D1 and D2 share batch B1, D3 is in B2, and only D1 has the detail business.
        version = row("aqap_bank_version", "number", "CMB_OPA", "name", "招商银行");
        DynamicObject detail = row("aqap_biz_name", "number", "detail");
        row("aqap_new_log", "logger_batch_no", "B1", "logger_detail_no", "D1", "bd_bank_version", version, "bd_biz_name", detail);
        row("aqap_new_log", "logger_batch_no", "B1", "logger_detail_no", "D2", "bd_bank_version", version);
        row("aqap_new_log", "logger_batch_no", "B2", "logger_detail_no", "D3", "bd_bank_version", version);
    }

    /**
     * Parameters come as name and value pairs, as with TestData.row.
     */
    private FormView open(Object... params) {
        ListShowParameter parameter = new ListShowParameter();
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return new FormView("aqap_new_log", parameter);
    }

    private static List<Object> detailNos(List<DynamicObject> rows) {
        return rows.stream().map(row -> row.get("logger_detail_no")).collect(Collectors.toList());
    }

    @Test
    void filterColumnsTakeTheirDefaultsFromTheCaller() {
        FormView view = open("logger_batch_no", "B1", "bank_id", "7", "trans_date_start", "2026-12-01",
                "trans_date_end", "2026-12-10", "bd_biz_name_id", "9");

        List<CommonFilterColumn> columns = view.filterColumns.stream().map(c -> (CommonFilterColumn) c).collect(Collectors.toList());
        // The columns are, in order, batch number, bank version, date range and business name.
        // Each default comes from the matching parameter, and the bank default comes from bank_id.
        assertEquals("B1", columns.get(0).getDefaultValue());
        assertEquals(version.getString("id"), columns.get(1).getComboItems().get(0).getValue());
        assertEquals("7", columns.get(1).getDefaultValue());
        assertEquals(Arrays.asList("2026-12-01", "2026-12-10"), columns.get(2).getDefaultValues());
        assertEquals("9", columns.get(3).getDefaultValue());
    }

    @Test
    void aPaymentNarrowsToItsDetailUntilTheUserChangesTheBank() {
        // bank_id 999 matches no version, yet D2 is still listed, so the payment detail number
        // alone decides the rows.
        FormView view = open("bank_batch_seq_id", "D2", "bank_id", "999");
        assertEquals(Arrays.asList("D2"), detailNos(view.listData()));

        List<DynamicObject> rows = view.listData(new QFilter("bd_bank_version.id", "=", version.get("id")));
        // Filtering by bank sets isFromPayment to Pass in the page cache and drops the D2
        // narrowing.
        assertEquals("Pass", view.getPageCache().get("isFromPayment"));
        assertEquals(Arrays.asList("D1", "D2", "D3"), detailNos(rows));
    }

    @Test
    void aReceiptTaskNarrowsToItsBatchAndBusinessUntilTheUserChangesTheBank() {
        FormView view = open("logger_batch_no", "B1");
        assertEquals(Arrays.asList("D1", "D2"), detailNos(view.listData()));
        assertEquals(Arrays.asList("D1", "D2", "D3"), detailNos(view.listData(new QFilter("bd_bank_version.id", "=", version.get("id")))));
        // Adding the business name narrows batch B1 to the row whose business is detail.
        assertEquals(Arrays.asList("D1"), detailNos(open("logger_batch_no", "B1", "bd_biz_name", "detail").listData()));
    }

    @Test
    void viewingALogOpensTheQueryPageForMultiPageBusinesses() {
        DynamicObject balanceLog = row("aqap_new_log", "biz_name", "batchBalance");
        DynamicObject detailLog = row("aqap_new_log", "biz_name", "detail");
        FormView view = open();

        view.selectedRows.add(new ListSelectedRow(balanceLog.get("id"), null));
        view.invokeOperation("donothing");
        // Replacing the selection leaves only the detail log selected for the second run.
        view.selectedRows.set(0, new ListSelectedRow(detailLog.get("id"), null));
        view.invokeOperation("donothing");

        assertEquals("aqap_log_detail", view.shownForms.get(0).getFormId());
        assertEquals(balanceLog.get("id"), view.shownForms.get(0).getCustomParam("log_id"));
        // A batchBalance log opens aqap_log_detail with its id, while a detail log opens the query
        // page.
        assertEquals("aqap_log_detail_query", view.shownForms.get(1).getFormId());
    }
}
