/*
 * Tests WicketUtils with the example application under WicketTester. The tests cover reading the
 * running request and response while a page is constructed, converting an edit form into a confirm
 * form, and rendering a stateless page to a string. Each test gets a fresh tester, which is
 * destroyed afterwards.
 */
package jp.telvoria.wicket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.telvoria.example.ExampleApplication;
import jp.telvoria.example.ExamplePage;
import jp.telvoria.example.ExamplePage.Entry;
import jp.telvoria.example.ExamplePage.Plan;

class WicketUtilsTest {
	private WicketTester tester;

	/**
	 * Page with only a String constructor, so Wicket cannot create it from page parameters, and
	 * getRenderAsString is expected to refuse it.
	 */
	static class StatefulPage extends WebPage {
		private static final long serialVersionUID = 1L;

		StatefulPage(String text) {
		}
	}

	@BeforeEach
	void setUp() {
		tester = new WicketTester(new ExampleApplication());
	}

	@AfterEach
	void tearDown() {
		tester.destroy();
	}

	@Test
	void pageReadsRunningRequestAndResponse() {
		tester.startPage(ExamplePage.class);
		// WicketTester's mock request supplies the remote address, and the label must show that
		// same value.
		tester.assertLabel("address", tester.getLastRequest().getRemoteAddr());
		assertEquals("telvoria", tester.getLastResponse().getHeader("X-Example"));
	}

	@Test
	void submitShowsConfirmFormAndStatelessPageRenderedAsText() {
		tester.startPage(ExamplePage.class);
		FormTester form = tester.newFormTester("form");
		form.setValue("name", "山田");
		// Index 1 selects PREMIUM, the second Plan value, so the confirm form and the mail must
		// show its label.
		form.select("plan", 1);
		form.submit("submit");

		// The converted form shows the submitted name under the same id inside confirmForm.
		assertEquals("山田", tester.getComponentFromLastRenderedPage("confirmForm:name").getDefaultModelObjectAsString());
		tester.assertLabel("confirmForm:plan", "プレミアム");
		// The mail label's model is the rendered MailPage markup as text. It is checked for its
		// pre tag and both entered values.
		String mail = (String)tester.getComponentFromLastRenderedPage("confirmForm:mail").getDefaultModelObject();
		assertTrue(mail.contains("<pre>") && mail.contains("山田 様") && mail.contains("プレミアム のお申し込み"), mail);
		// the page itself still renders into the real response
		tester.assertContains("telvoria example");
		// a page without a bookmarkable constructor is stateful
		assertThrows(RuntimeException.class, () -> WicketUtils.getRenderAsString(new StatefulPage(mail)));
	}

	@Test
	void confirmFormLeavesOutSkippedIdsButtonsLinksAndFeedback() {
		Entry entry = new Entry();
		entry.name = "山田";
		Form<Entry> edit = new Form<Entry>("edit", new CompoundPropertyModel<Entry>(entry));
		edit.add(new TextField<String>("name"), new TextField<String>("memo"),
				new DropDownChoice<Plan>("plan", Arrays.asList(Plan.values()), new ChoiceRenderer<Plan>("label")),
				new FeedbackPanel("feedback"), new Button("submit"), new BookmarkablePageLink<Void>("link", ExamplePage.class));

		// Only memo is skipped by id. The feedback panel, button and link are expected to be
		// dropped as well, leaving name and plan, hence a size of 2.
		Form<Entry> confirm = WicketUtils.convertEditFormToConfirm(edit, new String[] {"memo"});
		assertEquals("confirmForm", confirm.getId());
		assertEquals("山田", confirm.get("name").getDefaultModelObjectAsString());
		// The plan shows the label of the default BASIC plan, not the enum constant name.
		assertEquals("ベーシック", confirm.get("plan").getDefaultModelObjectAsString());
		assertEquals(2, confirm.size());
		assertNull(confirm.get("memo"));
	}
}
