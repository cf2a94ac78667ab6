/*
 * Builds form field metadata, a FieldAp wrapping a Field, for dynamically built property forms.
 * Each create method makes a concrete field, passes it through createFieldAp, which gives field
 * and wrapper the same key and the display name, and then applies the read-only, required, hidden
 * and tooltip flags that kind needs. getName, getDesc and getSourceNames pick text for the
 * request's current language from a per-language map, falling back to the plain value.
 */
package kd.ebg.aqap.formplugin.util;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.field.ComboItem;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.metadata.form.control.FieldAp;

public class FieldUtil {
    public static String getName(Map<String, String> mlName, String name) {
        return getLocaleValue(mlName, name);
    }

    public static String getDesc(Map<String, String> mlDesc, String desc) {
        return getLocaleValue(mlDesc, desc);
    }

    public static List<String> getSourceNames(Map<String, List<String>> mlSourceNames, List<String> sourceNames) {
        return getLocaleValue(mlSourceNames, sourceNames);
    }

    /**
     * Reads the language from RequestContext; a null map, no entry or a null entry returns the
     * default, e.g. language zh_CN with a map holding only en_US yields defaultValue.
     */
    private static <T> T getLocaleValue(Map<String, T> values, T defaultValue) {
        T value = values == null ? null : values.get(RequestContext.get().getLang());
        return value == null ? defaultValue : value;
    }

    public static FieldAp createComboField(String name, String key, boolean readonly, boolean hide, boolean mustInput,
                                           String desc, List<String> sourceValues, List<String> sourceNames) {
        ComboField field = new ComboField();
        // The loop runs over names, so null sourceNames gives a combo with no items; sourceValues
        // must have at least as many entries, or get throws IndexOutOfBoundsException.
        for (int i = 0; sourceNames != null && i < sourceNames.size(); i++) {
            field.getItems().add(new ComboItem(new LocaleString(sourceNames.get(i)), sourceValues.get(i)));
        }
        FieldAp fieldAp = createFieldAp(name, key, field);
        // Only combos set hidden here; the other builders leave the FieldAp default.
        fieldAp.setHidden(hide);
        setFieldApReadOnly(fieldAp, readonly);
        setFieldApMustInput(fieldAp, mustInput);
        setFieldApTips(fieldAp, desc);
        return fieldAp;
    }

    public static FieldAp createDynamicFieldBase(String name, String key, boolean mustInput, boolean readonly,
                                                 FieldType fieldType, String desc) {
        // fieldType must be non-null; the concrete field comes from FieldType.createField.
        FieldAp fieldAp = createFieldAp(name, key, fieldType.createField());
        setFieldApReadOnly(fieldAp, readonly);
        setFieldApMustInput(fieldAp, mustInput);
        setFieldApTips(fieldAp, desc);
        return fieldAp;
    }

    /**
     * Builds an interval string with a null side left empty: 0 and 99 give "[0,99]", null and 10
     * give "[,10]". The FieldAp must wrap an IntegerField, e.g. from FieldType.INTEGER, or the
     * cast throws ClassCastException.
     */
    public static void setIntegerFieldApDataScope(FieldAp fieldAp, Integer minValue, Integer maxValue) {
        ((IntegerField) fieldAp.getField()).setDataScope("[" + (minValue == null ? "" : minValue) + ","
                + (maxValue == null ? "" : maxValue) + "]");
    }

    /**
     * No read-only, required or tip flags are applied; maxLength is passed on as given.
     */
    public static FieldAp createMultiTextField(String name, String key, Integer maxLength) {
        TextAreaField field = new TextAreaField();
        field.setMaxLength(maxLength);
        return createFieldAp(name, key, field);
    }

    public static FieldAp createClickTextField(String name, String key) {
        // Optional, editable text field with an empty default and clicks enabled.
        return createTextField(name, key, false, false, "", true);
    }

    public static FieldAp createTextField(String name, String key, boolean mustInput, boolean readonly,
                                          String defValue, boolean clickable) {
        TextField field = new TextField();
        field.setDefValue(defValue);
        FieldAp fieldAp = createFieldAp(name, key, field);
        fieldAp.setClickable(clickable);
        setFieldApReadOnly(fieldAp, readonly);
        setFieldApMustInput(fieldAp, mustInput);
        return fieldAp;
    }

    public static void setFieldApReadOnly(FieldAp fieldAp, boolean readonly) {
        fieldAp.setReadOnly(readonly);
    }

    public static void setFieldApMustInput(FieldAp fieldAp, boolean mustInput) {
        fieldAp.setMustInput(mustInput);
    }

    public static void setFieldApTips(FieldAp fieldAp, String tips) {
        // Null or empty tips leave any existing tip in place instead of setting a blank one.
        if (StringUtil.isNotNil(tips)) {
            fieldAp.setTips(new LocaleString(tips));
        }
    }

    /**
     * The key gets "_upload" appended, e.g. "cert" gives "cert_upload", so each field pairs with
     * its own upload button; the caption is a localized upload label.
     */
    public static ButtonAp createButtonAp(String key) {
        ButtonAp buttonAp = new ButtonAp();
        buttonAp.setKey(key + "_upload");
        buttonAp.setName(new LocaleString(ResManager.loadKDString("上传", "FieldUtil_0", "ebg-aqap-formplugin")));
        return buttonAp;
    }

    /**
     * Gives field and wrapper the same key so they stay linked; every builder here goes through
     * this.
     */
    private static FieldAp createFieldAp(String name, String key, Field field) {
        field.setKey(key);
        FieldAp fieldAp = new FieldAp();
        fieldAp.setKey(key);
        fieldAp.setName(new LocaleString(name));
        fieldAp.setField(field);
        return fieldAp;
    }
}
