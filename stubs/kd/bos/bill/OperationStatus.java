// Stand-in for Kingdee Cosmic's form operation status.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
