/*
 * Example page showing the caller's address, an edit form that becomes a read-only confirm form on
 * submit, and a modal dialog. On submit, a form built from the edit form replaces the hidden
 * confirmForm placeholder, and the rendered MailPage text is added to it as a label. The feedback
 * panel is shared with the dialog content. The page also sets a response header while it is being
 * constructed.
 */
package jp.telvoria.example;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.wicket.Application;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxLink;
import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.head.PriorityHeaderItem;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import jp.telvoria.wicket.WicketUtils;
import jp.telvoria.wicket.bootstrap.BootstrapFeedbackPanel;
import jp.telvoria.wicket.bootstrap.BootstrapModalDialog;

/** 例のページ: 編集Form と確認Form, 要求と応答, ダイアログ */
public class ExamplePage extends WebPage {
	private static final long serialVersionUID = 1L;

	/**
	 * Selectable plans. The label is what ChoiceRenderer("label") shows in the drop-down, and it
	 * is the value MailPage receives.
	 */
	public enum Plan {
		BASIC("ベーシック"), PREMIUM("プレミアム");

		private final String label;

		Plan(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * Form model: CompoundPropertyModel binds the name and plan components to these public fields
	 * by component id. The plan starts at BASIC, so the drop-down has a selection.
	 */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public Plan plan = Plan.BASIC;
	}

	public ExamplePage() {
		add(new Label("address", WicketUtils.getHttpServletRequest().getRemoteAddr()));
		WicketUtils.getHttpServletResponse().setHeader("X-Example", "telvoria");

		Entry entry = new Entry();
		BootstrapFeedbackPanel feedback = new BootstrapFeedbackPanel("feedback");
		// A markup id is written so that Ajax requests from the dialog content can repaint this
		// panel.
		feedback.setOutputMarkupId(true);
		Form<Entry> form = new Form<Entry>("form", new CompoundPropertyModel<Entry>(entry)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit() {
				Form<Entry> confirmForm = WicketUtils.convertEditFormToConfirm(this, new String[] {"feedback"});
				// MailPage is built only from page parameters, the entered name and the plan's
				// label, so it can be rendered to text on its own.
				String mail = WicketUtils.getRenderAsString(new MailPage(new PageParameters().add("name", entry.name).add("plan", entry.plan.getLabel())));
				confirmForm.add(new Label("mail", mail));
				// Replace works because the converted form's id is confirmForm, the id of the
				// hidden placeholder added below.
				ExamplePage.this.replace(confirmForm);
				info("入力内容を確認してください");
			}
		};
		form.add(feedback);
		form.add(new TextField<String>("name").setRequired(true));
		form.add(new DropDownChoice<Plan>("plan", Arrays.asList(Plan.values()), new ChoiceRenderer<Plan>("label")));
		form.add(new Button("submit"));
		add(form);
		// Placeholder that holds the confirmForm id in the component tree until a submit replaces
		// it.
		add(new WebMarkupContainer("confirmForm").setVisible(false));

		BootstrapModalDialog dialog = new BootstrapModalDialog("dialog");
		add(dialog);
		add(new AjaxLink<Void>("open") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick(AjaxRequestTarget target) {
				dialog.show(target, new ExampleDialogPanel(dialog, feedback));
			}
		});
	}

	@Override
	public void renderHead(IHeaderResponse response) {
		super.renderHead(response);
		// Wicket の jQuery の後に bootstrap を読む (webjar から Jetty が配信する)
		response.render(new PriorityHeaderItem(JavaScriptHeaderItem.forReference(Application.get().getJavaScriptLibrarySettings().getJQueryReference())));
		response.render(new PriorityHeaderItem(JavaScriptHeaderItem.forUrl("/webjars/bootstrap/3.4.1/js/bootstrap.min.js")));
		response.render(CssHeaderItem.forUrl("/webjars/bootstrap/3.4.1/css/bootstrap.min.css"));
	}
}
