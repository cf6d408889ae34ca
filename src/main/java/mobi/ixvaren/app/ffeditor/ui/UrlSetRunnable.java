/*
 * Copies the src attribute of the first selected element into the URL field and refreshes. It is
 * held by the page's JS interface, which supplies the elements.
 */
package mobi.ixvaren.app.ffeditor.ui;

import org.jsoup.select.Elements;

class UrlSetRunnable implements Runnable {
    final OpenUrlActivity.HtmlJsInterface holder;

    final Elements document;

    UrlSetRunnable(OpenUrlActivity.HtmlJsInterface holder, Elements document) {
        this.holder = holder;
        this.document = document;
    }

    @Override
    public void run() {
        // Needs at least one matched element.
        this.holder.activity.urlTv.setText(document.first().attr("src"));
        this.holder.activity.onRefresh();
    }
}
