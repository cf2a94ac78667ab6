/*
 * List plugin that adds nothing to AbstractListPlugin's behaviour.
 */
package kd.ebg.aqap.formplugin.plugin.common;

import kd.bos.list.plugin.AbstractListPlugin;

public class EbcAddBankListPlugin extends AbstractListPlugin {
}
