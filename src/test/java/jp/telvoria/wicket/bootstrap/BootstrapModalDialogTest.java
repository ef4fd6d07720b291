/*
 * Drives the example page's modal dialog through WicketTester. The tests open it with
 * ExampleDialogPanel, close it through the modal's Ajax behavior where the content's checkbox
 * decides, and dispose it. Every test starts from a freshly rendered ExamplePage and the dialog
 * component found on it.
 */
package jp.telvoria.wicket.bootstrap;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.panel.EmptyPanel;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.telvoria.example.ExampleApplication;
import jp.telvoria.example.ExampleDialogPanel;
import jp.telvoria.example.ExamplePage;

class BootstrapModalDialogTest {
	/**
	 * Path of the content slot. ExampleDialogPanel takes its id from CONTENT_ID, so the last
	 * segment must match it.
	 */
	private static final String CONTENT = "dialog:modal:dialog:content";
	private WicketTester tester;
	private BootstrapModalDialog dialog;

	@BeforeEach
	void setUp() {
		tester = new WicketTester(new ExampleApplication());
		tester.startPage(ExamplePage.class);
		dialog = (BootstrapModalDialog)tester.getComponentFromLastRenderedPage("dialog");
	}

	@AfterEach
	void tearDown() {
		tester.destroy();
	}

	private boolean hideScript() {
		// The hide call appears in the last response only when a close or dispose actually closed
		// the dialog.
		return tester.getLastResponseAsString().contains("bootstrapModal.hideActually()");
	}

	@Test
	void showRepaintsDialogWithPanelAndShowScript() {
		tester.clickLink("open");
		tester.assertComponentOnAjaxResponse("dialog:modal:dialog");
		tester.assertComponent(CONTENT, ExampleDialogPanel.class);
		assertTrue(tester.getLastResponseAsString().contains(".modal('show')"));
		assertTrue(dialog.isShowed());
		// Showing again while the dialog is already open must throw.
		assertThrows(RuntimeException.class, () -> dialog.show(null, new EmptyPanel("other")));
	}

	@Test
	void closeRequestIsDecidedByAwareContent() {
		tester.clickLink("open");
		AbstractDefaultAjaxBehavior close = dialog.get("modal").getBehaviors(AbstractDefaultAjaxBehavior.class).get(0);
		tester.executeBehavior(close);
		// With the box unticked, onBeforeClose returns false, so no hide script is sent and the
		// dialog stays shown.
		assertFalse(hideScript());
		assertTrue(dialog.isShowed());

		CheckBox agree = (CheckBox)tester.getComponentFromLastRenderedPage(CONTENT + ":agree");
		// The post parameter sets the box to true before the click event, so the Ajax update
		// writes true into the model.
		tester.getRequest().getPostParameters().setParameterValue(agree.getInputName(), "true");
		tester.executeAjaxEvent(agree, "click");
		tester.executeBehavior(close);
		assertTrue(hideScript());
		assertFalse(dialog.isShowed());
		tester.assertContains("ダイアログを閉じました");
	}

	@Test
	void disposeEmptiesDialogAndShowWorksAgain() {
		tester.clickLink("open");
		tester.clickLink(CONTENT + ":dispose");
		tester.assertComponentOnAjaxResponse("dialog:modal:dialog");
		// After dispose the content slot holds a Label instead of the panel, and no closed message
		// appears.
		tester.assertComponent(CONTENT, Label.class);
		assertTrue(hideScript());
		tester.assertContainsNot("ダイアログを閉じました");

		tester.clickLink("open");
		tester.assertComponent(CONTENT, ExampleDialogPanel.class);
	}
}
