/*
 * Wicket application for the example: ExamplePage is the home page, and one-pass rendering keeps
 * headers set while a page is constructed in the same response as its markup.
 */
package jp.telvoria.example;

import org.apache.wicket.Page;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.settings.RequestCycleSettings.RenderStrategy;

/** 例の Wicket アプリケーション */
public class ExampleApplication extends WebApplication {
	@Override
	public Class<? extends Page> getHomePage() {
		return ExamplePage.class;
	}

	@Override
	protected void init() {
		super.init();
		// 一度で描画し, getHttpServletResponse で付けたヘッダがページの応答に届くようにする
		getRequestCycleSettings().setRenderStrategy(RenderStrategy.ONE_PASS_RENDER);
	}
}
