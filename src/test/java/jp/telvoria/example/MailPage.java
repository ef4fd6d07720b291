/*
 * Mail body page built only from its name and plan page parameters. Both labels render body only,
 * so the output holds the values without their own tags.
 */
package jp.telvoria.example;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

/** 入力値から作るメール本文 (bookmarkable で stateless なページ) */
public class MailPage extends WebPage {
	private static final long serialVersionUID = 1L;

	public MailPage(PageParameters parameters) {
		add(new Label("name", parameters.get("name").toString()).setRenderBodyOnly(true));
		add(new Label("plan", parameters.get("plan").toString()).setRenderBodyOnly(true));
	}
}
