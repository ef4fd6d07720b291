/*
 * Starts the example server. It loads the Jetty XML files named on the command line in order and
 * mounts src/test/webapp at the root. It then prints the bound port and waits for input before
 * stopping.
 */
package jp.telvoria.example;

import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import jp.telvoria.jetty.JettyServerBuilder;

/** 例の起動: 引数の Jetty XML を順に読み, src/test/webapp を配信し, Enter で止める */
public final class ExampleMain {
	private ExampleMain() {
	}

	public static void main(String[] args) throws Exception {
		JettyServerBuilder builder = new JettyServerBuilder();
		builder.loadConfigurations(Arrays.asList(args));
		WebAppContext webapp = builder.addWebapp("/", "src/test/webapp");
		// bootstrap の webjar の META-INF/resources を /webjars/... として配信する
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/bootstrap-[^/]*\\.jar$");
		Server server = builder.getServer();
		server.start();
		// The port is read from the first connector after start, so a configured port of 0 yields
		// the port the system chose.
		int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		System.out.println("Open http://localhost:" + port + "/ ; press Enter to stop.");
		builder.waitFinish(server);
	}
}
