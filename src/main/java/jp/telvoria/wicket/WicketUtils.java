/*
 * Static helpers for the current Wicket request cycle. They unwrap the servlet request and
 * response, render a stateless page into a string, and turn an edit form into a read-only
 * confirmation form. getRenderAsString temporarily points the current cycle's response at an
 * in-memory buffer and restores it in a finally block. convertEditFormToConfirm keeps the edit
 * form's model and delegates each child to convertToLabel, whose null result means the child is
 * dropped.
 */
package jp.telvoria.wicket;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.wicket.Application;
import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.core.request.handler.PageProvider;
import org.apache.wicket.core.request.handler.RenderPageRequestHandler;
import org.apache.wicket.extensions.markup.html.form.palette.Palette;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.basic.MultiLineLabel;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.protocol.http.BufferedWebResponse;
import org.apache.wicket.request.Response;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.cycle.RequestCycleContext;
import org.apache.wicket.request.handler.render.PageRenderer;

public final class WicketUtils {
	private WicketUtils() {
	}

	public static HttpServletRequest getHttpServletRequest() {
		// Needs an active request cycle on the current thread, and the cast assumes a servlet
		// container request.
		return (HttpServletRequest)RequestCycle.get().getRequest().getContainerRequest();
	}

	public static HttpServletResponse getHttpServletResponse() {
		return (HttpServletResponse)RequestCycle.get().getResponse().getContainerResponse();
	}

	/**
	 * ページを描画してその結果を文字列として取得する.
	 * @param page stateless なページ
	 * @return 描画結果
	 */
	public static String getRenderAsString(Page page) {
		// Pages that are not stateless are rejected before anything is rendered.
		if (page.isStateless() == false) throw new RuntimeException("page is not stateless: page=" + page.getClass());
		RenderPageRequestHandler requestHandler = new RenderPageRequestHandler(new PageProvider(page));
		// application までは pageと同じものでよい.
		Application application = Application.get();
		// The renderer comes from the application's provider, so it uses the same rendering setup
		// as a normal page request.
		PageRenderer pageRenderer = application.getPageRendererProvider().apply(requestHandler);
		// 一時的なレスポンスに描画する
		RequestCycle originalRequestCycle = RequestCycle.get();

		// Output collects in this buffer; the temporary cycle reuses the current request, root
		// mapper and exception mapper but writes here.
		BufferedWebResponse tempResponse = new BufferedWebResponse(null);
		RequestCycleContext requestCycleContext = new RequestCycleContext(originalRequestCycle.getRequest(), tempResponse, application.getRootRequestMapper(), application.getExceptionMapperProvider().get());
		RequestCycle tempRequestCycle = new RequestCycle(requestCycleContext);

		Response oldResponse = originalRequestCycle.getResponse();
		try {
			// The current cycle's response is also pointed at the buffer, so code that writes
			// through RequestCycle.get() during rendering lands there too; finally restores it
			// even if rendering throws.
			originalRequestCycle.setResponse(tempResponse);
			// 描画 (response が上書きされる)
			pageRenderer.respond(tempRequestCycle);
		} finally {
			originalRequestCycle.setResponse(oldResponse);
		}
		return tempResponse.getText().toString();
	}

	/**
	 * 編集Formを確認ページ用に変換する.
	 * @param editForm 編集Form
	 * @return 確認Form
	 */
	public static <T> Form<T> convertEditFormToConfirm(Form<T> editForm) {
		// Same as passing no skip list, so every direct child is converted.
		return convertEditFormToConfirm(editForm, null);
	}

	/**
	 * 編集Formを確認ページ用にロードする.
	 * @param editForm 編集Form
	 * @param skipComponentIds 変換後に組み込まない id名のリスト
	 * @return 確認Form
	 */
	public static <T> Form<T> convertEditFormToConfirm(Form<T> editForm, String[] skipComponentIds) {
		// Sharing the edit form's model makes the labels show the entered values; the id is fixed
		// as confirmForm, so the confirmation markup must use that id.
		Form<T> confirmForm = new Form<T>("confirmForm", editForm.getModel());
		// Only direct children are visited; nested components are not converted one by one.
		for (Iterator<Component> i = editForm.iterator(); i.hasNext();) {
			Component component = i.next();

			// label変換を行わないtargetComponentId群
			if (skipComponentIds != null) {
				String id = component.getId();
				boolean skip = false;
				// Linear match against each skip entry; e.g. a skip list of {"submit"} drops the
				// child whose id is submit.
				for (String skipComponentId : skipComponentIds) {
					if (id.equals(skipComponentId)) {
						skip = true;
						break;
					}
				}
				if (skip) continue;
			}

			Component viewComponent = convertToLabel(component);
			// A null result means the component has no read-only form and is left out.
			if (viewComponent != null) {
				confirmForm.add(viewComponent);
			}
		}
		return confirmForm;
	}

	/**
	 * コンポーネントを画面表示用のコンポーネントに変換する
	 * @param component
	 * @return 画面表示用コンポーネント null の場合、変換対象外のコンポーネント
	 */
	public static Component convertToLabel(Component component) {
		// Type checks run in order and the first match wins, so a subclass takes the first branch
		// it matches; anything unmatched becomes a plain Label over the same model.
		String id = component.getId();
		IModel<?> model = component.getDefaultModel();

		// ListView, FeedbackPanel, Link, PagingNavigator and Button all return null and are
		// dropped from the confirm form.
		if (component instanceof ListView) {
			// 一覧は個別コンポーネント毎にLoadしなければならない
			return null;
		}
		if (component instanceof FeedbackPanel) {
			return null;
		}
		if (component instanceof Link) {
			return null;
		}
		if (component instanceof PagingNavigator) {
			return null;
		}
		if (component instanceof Palette) {
			// Palette, Panel, TextArea and TextField map to MultiLineLabel, which shows the model
			// object's string with its line breaks kept.
			return new MultiLineLabel(id, model);
		}
		if (component instanceof Panel) {
			// 値はモデルのオブジェクトのtoStringを出す.
			return new MultiLineLabel(id, model);
		}
		if (component instanceof TextArea) {
			return new MultiLineLabel(id, model);
		}
		if (component instanceof TextField) {
			return new MultiLineLabel(id, model);
		}
		if (component instanceof Button) {
			// buttonは除外
			return null;
		}
		if (component instanceof DropDownChoice) {
			// select box系
			DropDownChoice<?> choice = (DropDownChoice<?>)component;
			IChoiceRenderer<Object> choiceRenderer = (IChoiceRenderer<Object>) choice.getChoiceRenderer();
			// With a renderer and a selected value, the label shows the renderer's display text,
			// e.g. a renderer returning an item's name shows that name; with no selection it falls
			// through to a Label on the raw model.
			if (choiceRenderer != null && model.getObject() != null) {
				Object displayValue = choiceRenderer.getDisplayValue(model.getObject());
				// The display text is fixed as a string now, so later model changes won't update
				// this label.
				return new Label(id, displayValue==null?null:displayValue.toString());
			}
		}
		return new Label(id, model);
	}
}
