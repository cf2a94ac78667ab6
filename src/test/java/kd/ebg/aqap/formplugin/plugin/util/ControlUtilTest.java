/*
 * Checks ControlUtil, which builds form metadata from property configuration items and opens the
 * certificate upload page. Items parsed from JSON become field controls on a flex panel: each
 * input type maps to a kind of field, and each flag maps to a control setting. Panel captions come
 * from the panel key. The upload page test covers the parameters and close callback that
 * showUploadPage sets, plus two small helpers.
 */
package kd.ebg.aqap.formplugin.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.Arrays;
import java.util.List;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.ebg.aqap.formplugin.pojo.bizinfo.PropertyConfigItemInfo;

import org.junit.jupiter.api.Test;

class ControlUtilTest {
    /**
     * Lenient fastjson text with unquoted keys and single quotes. It has one item per input kind:
     * a combo built from source names and values, an integer with a range, a date, a textarea, a
     * clicktext and an upload_param item.
     */
    private static final String ITEMS = "["
            + "{key:'currency',name:'Currency',mlName:{zh_CN:'币别'},sourceNames:['CNY','USD'],mlSourceNames:{zh_CN:['人民币','美元']},"
            + "sourceValues:['1','2'],readonly:true,hide:true},"
            + "{key:'days',inputType:'integer',minValueNum:1,maxValueNum:31,mustInput:true,desc:'Days',mlDesc:{zh_CN:'天数'}},"
            + "{key:'start',inputType:'date'},"
            + "{key:'memo',inputType:'textarea',maxValueNum:200,readonly:true},"
            + "{key:'path',inputType:'clicktext',mustInput:true},"
            + "{key:'bankLoginID',name:'登录号',type:'upload_param'}]";

    @Test
    void panelHoldsOneFieldOfEachKindPerItem() {
        // SupportNonPublicField lets fastjson fill fields that are not public.
        List<PropertyConfigItemInfo> items = JSON.parseObject(ITEMS,
                new TypeReference<List<PropertyConfigItemInfo>>() { }.getType(), Feature.SupportNonPublicField);
        FlexPanelAp panel = ControlUtil.createFlexPanelAp("default");
        ControlUtil.addFieldsetPanelApItems(panel, items);

        List<ControlAp> aps = panel.getItems();
        assertEquals("基础参数", panel.getName().getLocaleValue());
        // Six items give seven controls, and the seventh is a button.
        assertEquals(7, aps.size());
        FieldAp combo = (FieldAp) aps.get(0);
        // The zh_CN entries of mlName and mlSourceNames become the captions.
        assertEquals("币别", combo.getName().getLocaleValue());
        assertEquals("美元", ((ComboField) combo.getField()).getItems().get(1).getCaption().getLocaleValue());
        assertTrue(combo.isReadOnly() && combo.isHidden());
        FieldAp days = (FieldAp) aps.get(1);
        // minValueNum 1 and maxValueNum 31 become the scope [1,31], and mlDesc becomes the tips.
        assertEquals("[1,31]", ((IntegerField) days.getField()).getDataScope());
        assertEquals("天数", days.getTips().getLocaleValue());
        assertTrue(days.isMustInput());
        assertTrue(((FieldAp) aps.get(2)).getField() instanceof DateField);
        // On a textarea, maxValueNum is the maximum length, 200 here.
        assertEquals(200, ((TextAreaField) ((FieldAp) aps.get(3)).getField()).getMaxLength());
        assertTrue(((FieldAp) aps.get(3)).isReadOnly());
        assertTrue(((FieldAp) aps.get(4)).isClickable() && ((FieldAp) aps.get(4)).isMustInput());
        FieldAp login = (FieldAp) aps.get(5);
        assertTrue(login.getField() instanceof TextField);
        // The upload_param item's text field is locked for edit, view, submit and audit, while the
        // clicktext field has no lock.
        assertEquals("edit,view,submit,audit", login.getLock());
        assertEquals(null, ((FieldAp) aps.get(4)).getLock());
        assertTrue(aps.get(6) instanceof ButtonAp);
        // Other panel keys get their own captions.
        assertEquals(Arrays.asList("附加属性", "证书上传参数"), Arrays.asList(ControlUtil.createFlexPanelAp("container_fjsx").getName().getLocaleValue(),
                ControlUtil.createFlexPanelAp("upload_param").getName().getLocaleValue()));
    }

    @Test
    void uploadPageUploadNameAndTextProp() {
        FormView view = new FormView("aqap_detail_note_config", new FormShowParameter());
        AbstractFormPlugin plugin = new AbstractFormPlugin();
        // With the flag set to false, the page opens in VIEW status.
        ControlUtil.showUploadPage("查看证书", "cert", false, plugin, view, "CMB_OPA");

        FormShowParameter upload = view.shownForms.get(0);
        assertEquals(Arrays.asList("aqap_cert_parse", ShowType.Modal, OperationStatus.VIEW, "banklogin_cer", "CMB_OPA", "cert"),
                Arrays.asList(upload.getFormId(), upload.getOpenStyle().getShowType(), upload.getStatus(),
                        upload.getCustomParam("type"), upload.getCustomParam("bankVersionID"), upload.getCustomParam("fieldKey")));
        // The close callback points back to the given plugin, so the closing result comes back to
        // that plugin.
        assertSame(plugin, upload.getCloseCallBack().getPlugin());
        // getUploadName reads comma-separated pairs joined by a dash: key b gives y, and an absent
        // key gives an empty string.
        assertEquals("y", ControlUtil.getUploadName("a-x,b-y", "b"));
        assertEquals("", ControlUtil.getUploadName("a-x,b-y", "c"));
        assertEquals("证书", ControlUtil.buildTextPorp("cert", "证书").getDisplayName().getLocaleValue());
    }
}
