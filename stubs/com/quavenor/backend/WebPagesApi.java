// Stand-in for the SDK's backend server: the web pages that the web container and the weblib screens load.
package com.quavenor.backend;

import java.nio.charset.StandardCharsets;

/**
 * The pages talk to the app as the real ones do: the container page through
 * window.WebViewJavascriptBridge (handlers by name, messages from the game on functionInJs), the
 * other pages through the object named by gs_string_js_bridge_name (GSJSBridge). The human-check
 * page hands out a ticket that the next call needing one accepts.
 */
public final class WebPagesApi {

    private static final String BRIDGE = "window.GSJSBridge";

    private WebPagesApi() {
    }

    static void register() {
        Backend.route("/web/container.html", call -> page("Web container",
                "<p id='out'></p>"
                        + button("Device info", "call('getDeviceInfo')")
                        + button("Say hello", "call('toast','Hello from the page')")
                        + button("Tell the game", "call('sendMessageToNative',{from:'page'})")
                        + button("Close", "call('confirm')"),
                "function show(t){document.getElementById('out').textContent=t;}"
                        + "function call(n,d){bridge(function(b){b.callHandler(n,d,show);});}"
                        + "function bridge(f){if(window.WebViewJavascriptBridge)return f(WebViewJavascriptBridge);"
                        + "(window.WVJBCallbacks=window.WVJBCallbacks||[]).push(f);"
                        + "var i=document.createElement('iframe');i.style.display='none';i.src='https://__bridge_loaded__';"
                        + "document.documentElement.appendChild(i);setTimeout(function(){i.remove();},0);}"
                        + "bridge(function(b){b.registerHandler('functionInJs',function(d,r){show('From the game: '+d);r('ok');});});"));
        Backend.route("/web/notice.html", call -> page("Notice",
                "<p>Maintenance is over. Thank you for waiting.</p>" + button("Close", BRIDGE + ".closeWeb()"), ""));
        Backend.route("/web/questionnaire.html", call -> page("Questionnaire",
                "<p>Role " + escape(call.param("role_id")) + " on server " + escape(call.param("cp_server_id")) + "</p>"
                        + "<p>How do you like the game?</p>"
                        + button("I like it", "done()") + button("Not much", "done()") + "<p id='out'></p>",
                "function done(){document.getElementById('out').textContent='Thank you!';setTimeout(function(){"
                        + BRIDGE + ".closeWeb();},800);}"));
        Backend.route("/recaptcha.html", call -> page("Verification",
                "<p>Confirm that you are not a robot.</p>"
                        + button("I am not a robot", "pass()") + button("Cancel", BRIDGE + ".recaptchaCancel()"),
                "function pass(){fetch('/recaptcha/ticket').then(function(r){return r.json();})"
                        + ".then(function(j){" + BRIDGE + ".recaptchaSuccess(j.data.ticket);});}"));
        Backend.route("/recaptcha/ticket", call -> Backend.map("ticket", Store.newRecaptchaTicket()));
    }

    private static Backend.Raw page(String title, String body, String script) {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + title + "</title></head>"
                + "<body style='font-family:sans-serif;padding:12px'><h3>" + title + "</h3>" + body
                + "<script>" + script + "</script></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String button(String text, String onClick) {
        return "<p><button style='padding:8px 16px' onclick=\"" + onClick + "\">" + text + "</button></p>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
