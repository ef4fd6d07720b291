/*
 * Integration test of JettyServerBuilder. It loads two Jetty XML files in order, serves the
 * example webapp and checks the home page over HTTP. It then feeds a newline on standard input and
 * expects waitFinish to leave the server stopped.
 */
package jp.telvoria.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

class JettyServerBuilderTest {
	@Test
	void laterFileRefersToEarlierIdServesWebappAndStopsOnInput() throws Exception {
		// Port 0 makes the connector bind a free port, which is read back from the connector after
		// start.
		System.setProperty("jetty.http.port", "0");
		JettyServerBuilder builder = new JettyServerBuilder();
		// http.xml adds its connector to the Server that only server.xml defines
		builder.loadConfigurations(Arrays.asList("src/test/jetty/server.xml", "src/test/jetty/http.xml"));
		Server server = builder.getServer();
		builder.addWebapp("/", "src/test/webapp");
		server.start();
		InputStream stdin = System.in;
		try {
			int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
			HttpURLConnection connection = (HttpURLConnection)new URL("http://localhost:" + port + "/").openConnection();
			assertEquals(200, connection.getResponseCode());
			String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("telvoria example"), page);

			// System.in is swapped for a single newline byte so waitFinish returns without console
			// input. The finally block restores it and stops the server even if an assertion
			// fails.
			System.setIn(new ByteArrayInputStream(new byte[] {'\n'}));
			builder.waitFinish(server);
			assertTrue(server.isStopped());
		} finally {
			System.setIn(stdin);
			server.stop();
		}
	}
}
