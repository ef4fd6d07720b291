/*
 * Checks that the feedback list gets a Bootstrap alert class chosen by the most severe message. An
 * error gives alert-danger even alongside a warning, and info alone gives alert-info.
 */
package jp.telvoria.wicket.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.telvoria.example.ExampleApplication;
import jp.telvoria.example.ExamplePage;

class BootstrapFeedbackPanelTest {
	private WicketTester tester;

	@BeforeEach
	void setUp() {
		tester = new WicketTester(new ExampleApplication());
	}

	@AfterEach
	void tearDown() {
		tester.destroy();
	}

	private String alertClass() {
		return tester.getTagByWicketId("feedbackul").getAttribute("class");
	}

	@Test
	void emptySubmitShowsDangerAlert() {
		tester.startPage(ExamplePage.class);
		// Submitting an empty form fails the required name field, which yields an error message.
		tester.newFormTester("form").submit("submit");
		assertEquals("alert alert-danger", alertClass());
	}

	@Test
	void highestLevelPicksAlertClassAndRendersDoNotPileUp() {
		ExamplePage page = new ExamplePage();
		page.warn("warning");
		page.error("error");
		tester.startPage(page);
		// The same page is rendered twice, and the list must still carry exactly two
		// AttributeModifier behaviors, so repeated renders add none.
		tester.startPage(page);
		assertEquals("alert alert-danger", alertClass());
		assertEquals(2, page.get("form:feedback:feedbackul").getBehaviors(AttributeModifier.class).size());

		ExamplePage infoPage = new ExamplePage();
		infoPage.info("info");
		tester.startPage(infoPage);
		assertEquals("alert alert-info", alertClass());
	}
}
