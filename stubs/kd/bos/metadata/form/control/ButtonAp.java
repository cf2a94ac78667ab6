// Stand-in for Kingdee Cosmic's button metadata: a plain bean.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class ButtonAp extends ControlAp {
}
