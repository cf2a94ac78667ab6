/*
 * Tells whether a property key must stay read-only while a bill is edited; only "bankLoginID" and
 * "customerNo" do, matched exactly and case-sensitively.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BankPropertyConfig {
    private static final Set<String> READ_ONLY_WHEN_BILL_EDIT = new HashSet<>(Arrays.asList("bankLoginID", "customerNo"));

    public static boolean isReadOnlyWhenBillEdit(String key) {
        return READ_ONLY_WHEN_BILL_EDIT.contains(key);
    }
}
