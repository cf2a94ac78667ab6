/*
 * Checks the licence info page, which counts the current tenant's licences in use per module and
 * compares them with the granted counts. Setup stores in-use rows in aqap_license_detail. The page
 * fills one entry row per module and the totals, and shows errors when the licence has expired or
 * a group is over-used. Refresh reloads the counts unless an ebg_license_file row exists for the
 * tenant. kd.license.modetype decides whether the old licence page button is shown.
 */
package kd.ebg.aqap.formplugin.plugin.license;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicenseInfoPluginTest {
    @BeforeEach
    void licencesInUse() {
        BusinessDataServiceHelper.clear();
        RequestContext.get().setTenantId("t1");
        // Tenant t1 uses PAY twice and NOTE once; the row for tenant other must not be counted.
        row("aqap_license_detail", "custom_id", "t1", "module_code", "PAY");
        row("aqap_license_detail", "custom_id", "t1", "module_code", "PAY");
        row("aqap_license_detail", "custom_id", "t1", "module_code", "NOTE");
        row("aqap_license_detail", "custom_id", "other", "module_code", "NOTE");
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty("kd.license.modetype");
    }

    private static FormView open() {
        return new FormView("aqap_license_info", new FormShowParameter());
    }

    private static DynamicObjectCollection rows(FormView view) {
        return view.getModel().getEntryEntity("entryentity");
    }

    @Test
    void withoutALicenceNothingIsGrantedAndTheLicenceHasExpired() {
        FormView view = open();

        DynamicObject pay = rows(view).get(0);
        DynamicObject note = rows(view).get(1);
        // With nothing granted, unused is granted minus used: PAY gives 0 - 2 = -2 and NOTE gives
        // 0 - 1 = -1. The totals are 0 granted, 3 used and -3 unused.
        assertEquals(Arrays.asList("PAY", 2, 0, -2, "PRO_AQAP"), Arrays.asList(pay.get("license_module_code"),
                pay.get("used_license_count"), pay.get("license_count"), pay.get("module_unused_count"), pay.get("module_group_name")));
        assertEquals(Arrays.asList("NOTE", 1, 0, -1, "PRO_NOTE"), Arrays.asList(note.get("license_module_code"),
                note.get("used_license_count"), note.get("license_count"), note.get("module_unused_count"), note.get("module_group_name")));
        assertEquals(Arrays.asList(0, 3, -3), Arrays.asList(view.getModel().getValue("total_count"),
                view.getModel().getValue("used_count"), view.getModel().getValue("unused_count")));
        // Both errors are raised: one for the expired licence, and one because a group's count is
        // below its used count.
        assertEquals(Arrays.asList("您的许可已到期，已不能使用银企云，请及时购买。",
                "银企接口和银企电子商业汇票接口的许可分组数量小于已占用许可数量，已无法进行当前模块相关业务，请及时购买足够许可数量。"), view.errors);
    }

    @Test
    void refreshReloadsTheLicencesInUseOrPointsToThe40Licence() {
        FormView view = open();
        // A row added after opening is counted only after refresh, so NOTE goes from 1 to 2.
        row("aqap_license_detail", "custom_id", "t1", "module_code", "NOTE");
        view.getControl("refresh").click();
        assertEquals(2, rows(view).get(1).get("used_license_count"));

        // A licence file row for the tenant makes refresh point to the other licence menu, and a
        // freshly opened page shows no rows.
        row("ebg_license_file", "custom_id", "t1");
        view.getControl("refresh").click();
        assertEquals("当前环境已导入银企云4.0的许可文件，请到银企云4.0许可信息菜单查看许可。", view.errors.get(view.errors.size() - 1));
        assertTrue(rows(open()).isEmpty());
    }

    @Test
    void oldLicencePageOpensAndIsHiddenAboveMode3() {
        FormView view = open();
        // Visibility is not set by default, and mode type 4 sets it to false.
        assertNull(view.visible.get("open_old_license"));
        view.invokeOperation("open_old_license");
        assertEquals("aqap_old_license_page", view.shownForms.get(0).getFormId());
        assertEquals(ShowType.MainNewTabPage, view.shownForms.get(0).getOpenStyle().getShowType());

        System.setProperty("kd.license.modetype", "4");
        assertEquals(false, open().visible.get("open_old_license"));
    }

    @Test
    void usedCountOpensTheModuleLicenceDetail() {
        FormView view = open();
        // Row 1 is NOTE, so the detail page opens for that module as a modal of 800 by 600.
        view.<EntryGrid>getControl("entryentity").hyperLinkClick("used_license_count", 1);

        FormShowParameter detail = view.shownForms.get(0);
        assertEquals("aqap_license_detail_page", detail.getFormId());
        assertEquals("NOTE", detail.getCustomParam("licenseModuleCode"));
        assertEquals(ShowType.Modal, detail.getOpenStyle().getShowType());
        assertEquals(Arrays.asList("800", "600"), Arrays.asList(detail.getOpenStyle().getInlineStyleCss().getWidth(),
                detail.getOpenStyle().getInlineStyleCss().getHeight()));
    }
}
