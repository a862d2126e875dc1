/* Stands in for the JS bridge base of an ad SDK, used by JsInterface_Impl. */
package yoi.osi.dks.libs.adsbase.js.base.bridge;

/** Remembers the handler that a bridge call last reached and the parameter it was handed. */
public class JsContext {

	private JsHandler lastHandler;
	private String lastParam;

	void reached(JsHandler handler, String param) {
		lastHandler = handler;
		lastParam = param;
	}

	public JsHandler getLastHandler() {
		return lastHandler;
	}

	public String getLastParam() {
		return lastParam;
	}
}
