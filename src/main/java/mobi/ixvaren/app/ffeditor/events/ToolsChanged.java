/*
 * Empty type with no fields; an instance carries nothing but its type.
 */
package mobi.ixvaren.app.ffeditor.events;

public class ToolsChanged {
}
