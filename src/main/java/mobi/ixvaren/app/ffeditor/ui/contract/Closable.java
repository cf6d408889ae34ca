/*
 * Empty interface that extends Dismissible and adds no methods of its own.
 */
package mobi.ixvaren.app.ffeditor.ui.contract;

public interface Closable extends Dismissible {
}
