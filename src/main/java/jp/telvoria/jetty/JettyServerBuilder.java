/*
 * Builds an embedded Jetty server from XML configuration files applied in order, keeping each
 * configured object in a list. getServer assumes the first file produced a Server. addWebapp
 * installs a web application on that server, and waitFinish blocks on standard input before
 * stopping it.
 */
package jp.telvoria.jetty;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;

public class JettyServerBuilder {
	private XmlConfiguration last = null;
	private List<Object> objects = new ArrayList<Object>();

	public void loadConfigurations(List<String> configFilenames) throws Exception {
		for (String configFile : configFilenames) {
			loadConfiguration(configFile);
		}
	}
	public void loadConfiguration(String configFilename) throws Exception {
		XmlConfiguration configuration;
		try (FileInputStream in = new FileInputStream(configFilename)) {
			configuration = new XmlConfiguration(in);
		}
		// 前の設定で定義されたidを引き継ぐ
		if (last != null) {
			// Each id map already holds its predecessors' ids, so a later file can refer to
			// objects from any earlier file.
			configuration.getIdMap().putAll(last.getIdMap());
		}
		objects.add(configuration.configure());
		last = configuration;
	}

	public Server getServer() {
		// 最初の設定で生成された Serverを返す.
		return (Server)objects.get(0);
	}

	public WebAppContext addWebapp(String contextPath, String webappRootPath) {
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath(contextPath);
		webapp.setWar(webappRootPath);
		// setHandler replaces whatever handler the configuration set, so this webapp becomes the
		// server's handler.
		getServer().setHandler(webapp);
		return webapp;
	}

	public void waitFinish(Server server) throws Exception {
		System.in.read();
		server.stop();
		server.join();
	}
}
