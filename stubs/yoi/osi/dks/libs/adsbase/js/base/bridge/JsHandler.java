/* Stands in for the JS bridge base of an ad SDK, used by JsInterface_Impl. */
package yoi.osi.dks.libs.adsbase.js.base.bridge;

/** A handler of one bridge call. The stand-in records the call in the context and returns the parameter. */
public class JsHandler {

	public String handle(JsHost host, JsContext context, String param) {
		context.reached(this, param);
		return param;
	}
}
