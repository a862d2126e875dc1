/* Stands in for a JS bridge handler of an ad SDK, used by JsInterface_Impl. */
package yoi.osi.dks.libs.adsbase.js.handler.channel;

import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHandler;

public class ChannelHandlerD extends JsHandler {
}
