/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package mobi.ixvaren.app.ffeditor.ui.contract;

public interface Dismissible {
}
