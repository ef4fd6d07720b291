/*
 * Dialog content that refuses to close until its checkbox is ticked. When a close is requested,
 * the dialog asks onBeforeClose, which answers with the checkbox model. After a close,
 * onAfterClose posts an info message to the page's feedback panel and repaints it. The dispose
 * link instead calls dialog.dispose, and the modal dialog test expects no message on that path.
 */
package jp.telvoria.example;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.ajax.markup.html.form.AjaxCheckBox;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.Model;

import jp.telvoria.wicket.bootstrap.BootstrapModalDialog;
import jp.telvoria.wicket.bootstrap.BootstrapModalDialogAware;

/** ダイアログの内容: チェックするまで閉じない */
public class ExampleDialogPanel extends Panel implements BootstrapModalDialogAware {
	private static final long serialVersionUID = 1L;
	private final AjaxCheckBox agree;
	private final FeedbackPanel feedback;

	public ExampleDialogPanel(BootstrapModalDialog dialog, FeedbackPanel feedback) {
		super(BootstrapModalDialog.CONTENT_ID);
		this.feedback = feedback;
		// The empty onUpdate still matters: each click posts the checkbox value by Ajax, so the
		// model holds the current tick when a close request arrives.
		agree = new AjaxCheckBox("agree", Model.of(false)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onUpdate(AjaxRequestTarget target) {
			}
		};
		add(agree);
		add(new AjaxLink<Void>("dispose") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				dialog.dispose(target);
			}
		});
	}

	@Override
	public boolean onBeforeClose(AjaxRequestTarget target) {
		return agree.getModelObject();
	}

	@Override
	public void onAfterClose(AjaxRequestTarget target) {
		feedback.info("ダイアログを閉じました");
		target.add(feedback);
	}
}
