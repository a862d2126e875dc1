/* Stands in for the JS bridge base of an ad SDK, used by JsInterface_Impl. */
package yoi.osi.dks.libs.adsbase.js.base;

import yoi.osi.dks.libs.adsbase.js.base.bridge.JsContext;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHandler;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHost;
import yoi.osi.dks.libs.adsbase.js.base.config.JsBridgeConfig;

/**
 * a(package, class, param) picks a factory by package id (in this stand-in: 0 core, 1 group,
 * 2 item, 3 ext, 4 flag, 5 ads, 6 data, 7 channel, 8 hook), asks it for the handler of the class
 * id and hands it the parameter. An unknown id gives null. The key checks answer false.
 */
public abstract class JsInterfaceBase {

	private final JsHost host;
	private final JsContext context;
	private final JsBridgeConfig config;

	public JsInterfaceBase(JsHost host, JsContext context) {
		this(host, context, null);
	}

	public JsInterfaceBase(JsHost host, JsContext context, JsBridgeConfig config) {
		this.host = host;
		this.context = context;
		this.config = config;
	}

	public String a(int packageName, int className, String param) {
		JsHandler handler = null;
		switch (packageName) {
		case 0:
			handler = createCoreHandler(className);
			break;
		case 1:
			handler = createGroupHandler(className);
			break;
		case 2:
			handler = createItemHandler(className);
			break;
		case 3:
			handler = createExtHandler(className);
			break;
		case 4:
			handler = createFlagHandler(className);
			break;
		case 5:
			handler = createAdsHandler(className);
			break;
		case 6:
			handler = createDataHandler(className);
			break;
		case 7:
			handler = createChannelHandler(className);
			break;
		case 8:
			handler = createHookHandler(className);
			break;
		}
		return handler == null ? null : handler.handle(host, context, param);
	}

	abstract JsHandler createCoreHandler(int handler);

	abstract JsHandler createGroupHandler(int handler);

	abstract JsHandler createItemHandler(int handler);

	abstract JsHandler createExtHandler(int handler);

	abstract JsHandler createFlagHandler(int handler);

	abstract JsHandler createAdsHandler(int handler);

	abstract JsHandler createDataHandler(int handler);

	abstract JsHandler createChannelHandler(int handler);

	abstract JsHandler createHookHandler(int handler);

	public boolean d(String key) {
		return false;
	}

	public boolean dd(String key) {
		return false;
	}

	public boolean de(String key) {
		return false;
	}

	public boolean di(String key) {
		return false;
	}

	public boolean dw(String key) {
		return false;
	}

	public boolean e(String key) {
		return false;
	}

	public boolean i(String key) {
		return false;
	}

	public boolean w(String key) {
		return false;
	}
}
