/*
 * Exercises the platform certificate page: picking a bank version, uploading certificates through
 * the aqap_cert_parse child page, and saving. An upload is simulated by invoking the upload
 * operation and then closing the child with a JSON CertInfo, so the page receives the returned
 * certificate. Save checks which certificates a version requires and refuses a second record for
 * the same version. It stores the certificate in aqap_bd_cert and, for CMBC_OPA, also writes the
 * file under the ebg.cert.dir directory.
 */
package kd.ebg.aqap.formplugin.plugin.cacert;

import static kd.ebg.aqap.formplugin.TestData.row;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.field.BasedataEdit;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.aqap.common.model.CertInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankPlateFormCertPluginTest {
    @BeforeEach
    void clearStore() {
        BusinessDataServiceHelper.clear();
    }

    /**
     * ebg.server.type and ebg.cert.dir change the save rules and the file output, so they must not
     * leak into later tests.
     */
    @AfterEach
    void clearSettings() {
        System.clearProperty("ebg.server.type");
        System.clearProperty("ebg.cert.dir");
    }

    /**
     * A null number opens the page with no bank version. Otherwise a version named after the
     * number plus 银行 is stored and picked, and the pick must be accepted.
     */
    private static FormView open(String bankVersionNumber) {
        FormView view = new FormView("aqap_platform_cert_page", new BaseShowParameter());
        if (bankVersionNumber != null) {
            DynamicObject version = row("aqap_bank_version", "number", bankVersionNumber, "name", bankVersionNumber + "银行");
            assertTrue(view.<BasedataEdit>getControl("bank_version").select(version));
        }
        return view;
    }

    private static void upload(FormView view, String operation, String fileName) {
        view.invokeOperation(operation);
        CertInfo certInfo = new CertInfo();
        certInfo.setFileName(fileName);
        // The content is the Base64 of the file name's bytes, which is why the written file holds
        // exactly those bytes.
        certInfo.setFileContent(Base64.getEncoder().encodeToString(fileName.getBytes()));
        view.closeChild(JSONObject.toJSONString(certInfo));
    }

    @Test
    void onlyTheListedBankVersionsCanBePicked() {
        FormView view = open(null);
        BasedataEdit bankVersion = view.getControl("bank_version");
        assertTrue(bankVersion.select(row("aqap_bank_version", "number", "CIB_OPA")));
        // ICBC_DC is refused, so the field keeps CIB_OPA.
        assertFalse(bankVersion.select(row("aqap_bank_version", "number", "ICBC_DC")));
        assertEquals("CIB_OPA", view.getModel().getDataEntity().getString("bank_version.number"));
    }

    @Test
    void uploadAndViewOpenTheParsePageAndKeepTheReturnedCertificate() {
        FormView view = open(null);
        view.invokeOperation("upload_private_cert");
        // Without a bank version, the upload only shows a tip and opens nothing.
        assertEquals(Arrays.asList("请先设置银行版本"), view.tips);
        assertTrue(view.shownForms.isEmpty());

        view = open("PAB_OPA");
        upload(view, "upload_private_cert", "private.pfx");
        FormShowParameter upload = view.shownForms.get(0);
        assertEquals("aqap_cert_parse", upload.getFormId());
        assertEquals(ShowType.Modal, upload.getOpenStyle().getShowType());
        // The version is passed by number rather than id, together with the field that receives
        // the returned file name.
        assertEquals("PAB_OPA", upload.getCustomParam("bankVersionID"));
        assertEquals("private_key", upload.getCustomParam("fieldKey"));
        assertEquals("private.pfx", view.getModel().getValue("private_key"));

        view.invokeOperation("view_public_cert");
        FormShowParameter show = view.shownForms.get(1);
        assertEquals(OperationStatus.VIEW, show.getStatus());
        assertEquals("plateform_cer", show.getCustomParam("type"));
        assertEquals("plateForm_public_certInfo", show.getCustomParam("bank_config_id"));
    }

    @Test
    void saveIsCancelledWithoutTheRequiredCertificatesOrForASecondRecord() {
        FormView pab = open("PAB_OPA");
        pab.invokeOperation("save");
        assertEquals(Arrays.asList("PAB_OPA银行私钥证书必填。"), pab.tips);

        FormView cmb = open("CMB_OPA");
        cmb.invokeOperation("save");
        // CMB_OPA requires a different certificate depending on mode: the private key when
        // ebg.server.type is unset, and the public key once it is set to private.
        assertEquals("SAAS模式CMB_OPA银行私钥证书（平台级别RSA私钥）必填。", cmb.tips.get(0));
        System.setProperty("ebg.server.type", "private");
        cmb.invokeOperation("save");
        assertEquals("CMB_OPA银行公钥证书（银行公钥证书）必填。", cmb.tips.get(1));
        // Each refused save leaves the store empty.
        assertFalse(QueryServiceHelper.exists("aqap_platform_cert_page", null));

        cmb.getModel().setValue("public_key", "public.cer");
        cmb.invokeOperation("save");
        // No third tip appears, so this save passed and created the record.
        assertEquals(2, cmb.tips.size());
        assertTrue(QueryServiceHelper.exists("aqap_platform_cert_page", null));

        FormView second = new FormView("aqap_platform_cert_page", new BaseShowParameter());
        second.<BasedataEdit>getControl("bank_version").select((DynamicObject) cmb.getModel().getValue("bank_version"));
        second.invokeOperation("save");
        // A second page for the same version is refused, even though it holds a new record.
        assertEquals(Arrays.asList("当前银行版本已经存在平台证书记录，请勿重复新增。"), second.tips);
    }

    @Test
    void savingAddsOrUpdatesTheCertificatesAndWritesCmbcFiles(@TempDir Path folder) throws Exception {
        System.setProperty("ebg.cert.dir", folder.toString());
        FormView view = open("CMBC_OPA");
        upload(view, "upload_private_cert", "first.pfx");
        view.itemClick("tbmain", "bar_save", "save");

        DynamicObject cert = BusinessDataServiceHelper.loadSingle("aqap_bd_cert", "", null);
        assertEquals("plateForm_private_certInfo", cert.get("bank_config_id"));
        assertEquals("CMBC_OPA", cert.get("bank_version"));
        // The private certificate is stored under key plateForm_private_certInfo, with cert_type 3
        // and the version number.
        assertEquals("3", cert.get("cert_type"));
        // The file is written to a folder named after the version number under ebg.cert.dir,
        // keeping the uploaded file name.
        assertArrayEquals("first.pfx".getBytes(), Files.readAllBytes(folder.resolve("CMBC_OPA/first.pfx")));

        upload(view, "upload_private_cert", "second.pfx");
        view.itemClick("tbmain", "bar_save", "save");
        // Saving again updates the single stored row rather than adding another, and the row
        // loaded earlier now reads second.pfx.
        assertEquals(1, QueryServiceHelper.query("aqap_bd_cert", "", null).size());
        assertEquals("second.pfx", cert.get("file_name"));
        assertTrue(Files.exists(folder.resolve("CMBC_OPA/second.pfx")));
    }
}
