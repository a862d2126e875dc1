/*
 * Bridges page JavaScript in an Android WebView to a family of handler objects. The
 * @JavascriptInterface overrides are the entry points that page script can call, and each one only
 * forwards to JsInterfaceBase. The package-private create…Handler overrides map a small integer id
 * within one group (core, group, item, ext, flag, ads, data, channel, hook) to a newly constructed
 * handler. No handler is cached here, so every factory call builds a new instance. Ids are sparse,
 * and any id without a case yields null.
 */
package yoi.osi.dks.libs.adsbase.js.base;

import android.webkit.JavascriptInterface;

import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsCloseHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsClickHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsConfigHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsEventHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsLoadHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsMetaHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsReportHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsShowHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsStateHandler;
import yoi.osi.dks.libs.adsbase.js.handler.ads.AdsTimerHandler;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerF;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerG;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerI;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerL;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerO;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerQ;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerS;
import yoi.osi.dks.libs.adsbase.js.handler.core.CoreHandlerU;
import yoi.osi.dks.libs.adsbase.js.handler.channel.ChannelHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.channel.ChannelHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.channel.ChannelHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.channel.ChannelHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.data.DataHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.data.DataHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.ext.ExtHandlerE;
import yoi.osi.dks.libs.adsbase.js.handler.flag.FlagHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.flag.FlagHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.group.GroupHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.group.GroupHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.group.GroupHandlerD;
import yoi.osi.dks.libs.adsbase.js.handler.hook.HookHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.item.ItemHandlerA;
import yoi.osi.dks.libs.adsbase.js.handler.item.ItemHandlerB;
import yoi.osi.dks.libs.adsbase.js.handler.item.ItemHandlerC;
import yoi.osi.dks.libs.adsbase.js.handler.item.ItemHandlerD;
import yoi.osi.dks.libs.adsbase.js.base.config.JsBridgeConfig;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsContext;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHandler;
import yoi.osi.dks.libs.adsbase.js.base.bridge.JsHost;

public class JsInterface_Impl extends JsInterfaceBase {

    /**
     * Both constructors only pass their arguments to JsInterfaceBase; this class declares no state
     * of its own.
     */
    public JsInterface_Impl(JsHost host, JsContext context) {
        super(host, context);
    }

    /**
     * Variant that also hands a JsBridgeConfig to the base class.
     */
    public JsInterface_Impl(JsHost host, JsContext context, JsBridgeConfig config) {
        super(host, context, config);
    }

    /**
     * The annotation makes this method callable from page script in apps targeting API 17 and up.
     * Script calls arrive on a WebView background thread rather than the main thread. The body
     * passes both ints and the string unchanged to the base method.
     */
    @JavascriptInterface
    @Override
    public String a(int packageName, int className, String param) {
        return super.a(packageName, className, param);
    }

    // Each factory returns null for an unknown id or when the handler cannot be created.
    @Override
    JsHandler createCoreHandler(int handler) {
        // Ids 0x00–0x05, 0x07, 0x09 and 0x0A–0x0C are mapped, so 0x06, 0x08 and anything above
        // 0x0C return null. The handler letter does not follow the id: 0x01 builds CoreHandlerG
        // and 0x0A builds CoreHandlerC.
        switch (handler) {
            case 0x00: {
                // Catching Throwable also swallows Errors raised while constructing the handler,
                // such as a class that fails to load. Such failures therefore end in null instead
                // of propagating.
                try {
                    return new CoreHandlerA();
                } catch (Throwable e) {}
            }
                // This break is reached only after a constructor threw; control then falls through
                // to the final return null.
                break;
            case 0x01: {
                try {
                    return new CoreHandlerG();
                } catch (Throwable e) {}
            }
                break;
            case 0x02: {
                try {
                    return new CoreHandlerI();
                } catch (Throwable e) {}
            }
                break;
            case 0x03: {
                try {
                    return new CoreHandlerL();
                } catch (Throwable e) {}
            }
                break;
            case 0x04: {
                try {
                    return new CoreHandlerO();
                } catch (Throwable e) {}
            }
                break;
            case 0x05: {
                try {
                    return new CoreHandlerQ();
                } catch (Throwable e) {}
            }
                break;
            case 0x07: {
                try {
                    return new CoreHandlerS();
                } catch (Throwable e) {}
            }
                break;
            case 0x09: {
                try {
                    return new CoreHandlerU();
                } catch (Throwable e) {}
            }
                break;
            
            case 0x0A: {
                try {
                    return new CoreHandlerC();
                } catch (Throwable e) {}
            }
                break;
            case 0x0B: {
                try {
                    return new CoreHandlerD();
                } catch (Throwable e) {}
            }
                break;
            case 0x0C: {
                try {
                    return new CoreHandlerF();
                } catch (Throwable e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createGroupHandler(int handler) {
        // Only ids 0x00–0x02 are mapped, and 0x02 builds GroupHandlerD. Like the core factory,
        // this one catches Throwable.
        switch (handler) {
            case 0x00: {
                try {
                    return new GroupHandlerA();
                } catch (Throwable e) {}
            }
                break;
            case 0x01: {
                try {
                    return new GroupHandlerB();
                } catch (Throwable e) {}
            }
                break;
            case 0x02: {
                try {
                    return new GroupHandlerD();
                } catch (Throwable e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createItemHandler(int handler) {
        // Ids 0x00–0x03 map in letter order. Unlike the core and group factories, this one catches
        // only Exception, so an Error thrown during construction propagates to the caller instead
        // of becoming null.
        switch (handler) {
            case 0x00: {
                try {
                    return new ItemHandlerA();
                } catch (Exception e) {}
            }
                break;
            case 0x01: {
                try {
                    return new ItemHandlerB();
                } catch (Exception e) {}
            }
                break;
            case 0x02: {
                try {
                    return new ItemHandlerC();
                } catch (Exception e) {}
            }
                break;
            case 0x03: {
                try {
                    return new ItemHandlerD();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createExtHandler(int handler) {
        // Ids 0x00–0x02, 0x04 and 0x05 are mapped. 0x03 has no case and returns null, and 0x04
        // builds ExtHandlerD.
        switch (handler) {
            case 0x00: {
                try {
                    return new ExtHandlerA();
                } catch (Exception e) {}
            }
                break;
            case 0x01: {
                try {
                    return new ExtHandlerB();
                } catch (Exception e) {}
            }
                break;
            case 0x02: {
                try {
                    return new ExtHandlerC();
                } catch (Exception e) {}
            }
                break;
            case 0x04: {
                try {
                    return new ExtHandlerD();
                } catch (Exception e) {}
            }
                break;
            case 0x05: {
                try {
                    return new ExtHandlerE();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @JavascriptInterface
    @Override
    public boolean d(String key) {
        return super.d(key);
    }

    @JavascriptInterface
    @Override
    public boolean dd(String key) {
        return super.dd(key);
    }

    @JavascriptInterface
    @Override
    public boolean de(String key) {
        return super.de(key);
    }

    @JavascriptInterface
    @Override
    public boolean di(String key) {
        return super.di(key);
    }

    @JavascriptInterface
    @Override
    public boolean dw(String key) {
        return super.dw(key);
    }

    @Override
    JsHandler createFlagHandler(int handler) {
        // Only 0x00 and 0x02 are mapped, to FlagHandlerA and FlagHandlerC; 0x01 and every other id
        // return null.
        switch (handler) {
            case 0x00: {
                try {
                    return new FlagHandlerA();
                } catch (Exception e) {}
            }
                break;
            case 0x02: {
                try {
                    return new FlagHandlerC();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @JavascriptInterface
    @Override
    public boolean e(String key) {
        return super.e(key);
    }

    @Override
    JsHandler createAdsHandler(int handler) {
        // Ten ids are mapped: 0x00 and 0x02–0x07, then 0x09–0x0b. 0x01 and 0x08 return null.
        // Lowercase hex such as 0x0a is the same int as 0x0A, here 10.
        switch (handler) {
            case 0x00: {
                try {
                    return new AdsLoadHandler();
                } catch (Exception e) {}
            }
                break;

            case 0x02: {
                try {
                    return new AdsShowHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x03: {
                try {
                    return new AdsTimerHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x04: {
                try {
                    return new AdsEventHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x05: {
                try {
                    return new AdsReportHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x06: {
                try {
                    return new AdsMetaHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x07: {
                try {
                    return new AdsStateHandler();
                } catch (Exception e) {}
            }
                break;

            case 0x09: {
                try {
                    return new AdsConfigHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x0a: {
                try {
                    return new AdsCloseHandler();
                } catch (Exception e) {}
            }
                break;
            case 0x0b: {
                try {
                    return new AdsClickHandler();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createDataHandler(int handler) {
        // Only ids 0x00 and 0x01 are mapped, to DataHandlerA and DataHandlerB.
        switch (handler) {
            case 0x00: {
                try {
                    return new DataHandlerA();
                } catch (Exception e) {}
            }
                break;
            case 0x01: {
                try {
                    return new DataHandlerB();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createChannelHandler(int handler) {
        // Ids 0x00–0x03 map in order to ChannelHandlerA through ChannelHandlerD.
        switch (handler) {
            case 0x00: {
                try {
                    return new ChannelHandlerA();
                } catch (Exception e) {}
            }
                break;
            case 0x01: {
                try {
                    return new ChannelHandlerB();
                } catch (Exception e) {}
            }
                break;
            case 0x02: {
                try {
                    return new ChannelHandlerC();
                } catch (Exception e) {}
            }
                break;
            case 0x03: {
                try {
                    return new ChannelHandlerD();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @Override
    JsHandler createHookHandler(int handler) {
        // The single mapped id is 0x01, not 0x00, so asking for id 0 returns null.
        switch (handler) {
            case 0x01: {
                try {
                    return new HookHandlerA();
                } catch (Exception e) {}
            }
                break;
        }
        return null;
    }

    @JavascriptInterface
    @Override
    public boolean i(String key) {
        return super.i(key);
    }

    @JavascriptInterface
    @Override
    public boolean w(String key) {
        return super.w(key);
    }

}
