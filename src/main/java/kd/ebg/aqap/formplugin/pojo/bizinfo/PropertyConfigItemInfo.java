/*
 * Read-only description of one configurable property: key, display name and description with
 * per-language maps, combo option names and values, input and value type, display flags and
 * integer bounds. It has getters only; nothing in it sets the fields.
 */
package kd.ebg.aqap.formplugin.pojo.bizinfo;

import java.util.List;
import java.util.Map;

public class PropertyConfigItemInfo {
    private String key;
    private String name;
    /**
     * Keyed by language code; FieldUtil.getName falls back to name when the current language has
     * no entry.
     */
    private Map<String, String> mlName;
    private String desc;
    private Map<String, String> mlDesc;
    /**
     * Paired by index with sourceValues; FieldUtil.createComboField reads one value per name, so
     * values must be at least as many as names.
     */
    private List<String> sourceNames;
    private Map<String, List<String>> mlSourceNames;
    private List<String> sourceValues;
    private String inputType;
    private String type;
    private boolean readonly;
    private boolean hide;
    private boolean mustInput;
    /**
     * Integer so null can mean no bound; FieldUtil.setIntegerFieldApDataScope leaves that side
     * empty, e.g. min 1 and null max give "[1,]".
     */
    private Integer minValueNum;
    private Integer maxValueNum;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getMlName() {
        return mlName;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, String> getMlDesc() {
        return mlDesc;
    }

    public List<String> getSourceNames() {
        return sourceNames;
    }

    public Map<String, List<String>> getMlSourceNames() {
        return mlSourceNames;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public String getInputType() {
        return inputType;
    }

    public String getType() {
        return type;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public Integer getMinValueNum() {
        return minValueNum;
    }

    public Integer getMaxValueNum() {
        return maxValueNum;
    }
}
