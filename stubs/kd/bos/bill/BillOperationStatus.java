// Stand-in for Kingdee Cosmic's bill status.
package kd.bos.bill;

public enum BillOperationStatus {
    ADDNEW, EDIT, VIEW
}
