package jp.telvoria.wicket.bootstrap;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * Returning false from onBeforeClose keeps the dialog open and skips onAfterClose.
 */
public interface BootstrapModalDialogAware {
	/**
	 * ダイアログがクローズされる前に呼び出される
	 * @param target
	 * @return true=実際にクローズ。false=クローズしない
	 */
	boolean onBeforeClose(AjaxRequestTarget target);

	/**
	 * ダイヤログがクローズされた後。
	 * CSS などをリセットしたい場合とか
	 * @param target
	 */
	void onAfterClose(AjaxRequestTarget target);
}
