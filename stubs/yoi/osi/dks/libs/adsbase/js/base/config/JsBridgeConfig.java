/* Stands in for the JS bridge base of an ad SDK, used by JsInterface_Impl. */
package yoi.osi.dks.libs.adsbase.js.base.config;

public class JsBridgeConfig {
}
