/*
 * Panel wrapping a Bootstrap modal with a modal container, a dialog inside it and a content slot
 * that show swaps out. On DOM ready a script initializes the modal with the close behavior's
 * callback URL, and that behavior's Ajax response runs onBeforeClose. onBeforeClose lets
 * BootstrapModalDialogAware content veto the close. close queues a hide script and notifies the
 * content, and the showed flag tracks the last show or close.
 */
package jp.telvoria.wicket.bootstrap;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.head.OnDomReadyHeaderItem;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.request.resource.JavaScriptResourceReference;
import org.apache.wicket.request.resource.ResourceReference;

/** wicketのコンポーネントと紐づけるBootstrapのダイアログ */
public class BootstrapModalDialog extends Panel {
	private static final long serialVersionUID = 1L;

	/** 登録先のコンテントID */
	public static final String CONTENT_ID = "content";
	private static final ResourceReference JS = new JavaScriptResourceReference(BootstrapModalDialog.class, "BootstrapModalDialog.js");
	private WebMarkupContainer modal;
	private WebMarkupContainer dialog;
	private boolean showed = false;
	private CloseBehavior closeBehavior = new CloseBehavior();

	public BootstrapModalDialog(String id) {
		super(id);
		// Not versioned, so swapping content doesn't create new page versions.
		setVersioned(false);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();

		modal = new WebMarkupContainer("modal");
		// Markup ids are written out so scripts and Ajax updates can find these elements by id.
		modal.setOutputMarkupId(true);
		add(modal);

		dialog = new WebMarkupContainer("dialog");
		dialog.setOutputMarkupId(true);
		modal.add(dialog);

		// 初期のダミー要素
		dialog.add(new Label(CONTENT_ID));

		closeBehavior = new CloseBehavior();
		modal.add(closeBehavior);

	}

	@Override
	public void renderHead(IHeaderResponse response) {
		super.renderHead(response);

		response.render(JavaScriptHeaderItem.forReference(JS));

		{
			// $('#XXXX').bootstrapModalInit(http://xxx/);
			String markupId = modal.getMarkupId();
			// Passes the behavior's callback URL to the plugin so the browser can call back to the
			// server when the dialog is closed.
			String script = "$('#" + markupId + "').bootstrapModalInit('" + closeBehavior.getCallbackUrl() + "')";
			response.render(OnDomReadyHeaderItem.forScript(script));
		}

	}

	/**
	 * content -> panel の内容を入れ替えて表示する
	 * @param target
	 * @param panel
	 */
	public void show(AjaxRequestTarget target, Panel panel) {
		// replace swaps the child with the same id, so the panel must be created with id content.
		if (!CONTENT_ID.equals(panel.getId())) throw new RuntimeException("panel の id が contentでない");

		dialog.replace(panel);
		// Re-rendering dialog sends the new content before the appended show script runs.
		target.add(dialog);
		show(target);
	}
	public void show(AjaxRequestTarget target) {
		// 表示
		String markupId = modal.getMarkupId();
		String js = "$('#"+markupId+"').modal('show')";
		target.appendJavaScript(js);
		showed = true;
	}

	/**
	 * バツクローズ
	 */
	private class CloseBehavior extends AbstractDefaultAjaxBehavior {
		@Override
		protected void respond(AjaxRequestTarget target) {
			onBeforeClose(target);
		}
	}

	/**
	 * この内容をクローズしてもよいか?
	 * 内容が BootstrapModalDialogAware の場合、その判定に従ってクローズする
	 * @param target
	 */
	public void onBeforeClose(AjaxRequestTarget target) {
		// Content that doesn't implement the Aware interface always closes.
		Component panel = dialog.get(CONTENT_ID);
		boolean doClose = true;
		if (panel instanceof BootstrapModalDialogAware) {
			doClose = ((BootstrapModalDialogAware) panel).onBeforeClose(target);
		}
		if (!doClose) return;
		close(target);
	}

	/**
	 * キャンセル.
	 *
	 * @param target
	 */
	public void close(AjaxRequestTarget target) {
		showed = false;
		Component panel = dialog.get(CONTENT_ID);

		String markupId = modal.getMarkupId();
		String js = "$('#"+markupId+"')[0].bootstrapModal.hideActually()";
		target.appendJavaScript(js);

		// onAfterClose runs after the hide script is queued, so scripts it appends run after the
		// hide.
		if (panel instanceof BootstrapModalDialogAware) {
			((BootstrapModalDialogAware) panel).onAfterClose(target);
		}
	}

	/**
	 * 一応全部除去する.
	 * 確認用のコンテントなど以前のものを除去する時に使う
	 */
	public void dispose(AjaxRequestTarget target) {
		// The content is replaced by an empty label before close, so close finds no Aware content
		// and onAfterClose isn't called for it; a later show can replace the label again.
		dialog.replace(new Label(CONTENT_ID));
		target.add(dialog);

		close(target);
	}

	/**
	 * True from a show call until the next close or dispose; a close vetoed by the content leaves
	 * it unchanged.
	 */
	public boolean isShowed() {
		return showed;
	}
}
