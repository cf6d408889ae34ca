/*
 * Posted to the WebView by the bridge, since loadUrl must run on the UI thread; its script passes
 * document.title back into HtmlJsInterface.processTitle.
 */
package mobi.ixvaren.app.ffeditor.ui;

class PageTitleTask implements Runnable {
    final OpenUrlActivity.HtmlJsInterface owner;

    PageTitleTask(OpenUrlActivity.HtmlJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.webView.loadUrl("javascript:window.findHTMLJsInterface.processTitle(document.title);");
    }
}
