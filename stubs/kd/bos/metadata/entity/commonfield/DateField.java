// Stand-in for Kingdee Cosmic's date field metadata: a plain bean.
package kd.bos.metadata.entity.commonfield;

public class DateField extends Field {
}
