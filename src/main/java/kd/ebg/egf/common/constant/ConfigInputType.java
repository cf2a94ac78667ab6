/*
 * Maps each property input kind to its lowercase code, e.g. CLICK_TEXT to "clicktext", read
 * through getInputType.
 */
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    SELECT("select"),
    INTEGER("integer"),
    DATE("date"),
    TEXTAREA("textarea"),
    CLICK_TEXT("clicktext");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
