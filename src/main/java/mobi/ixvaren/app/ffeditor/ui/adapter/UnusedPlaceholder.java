/*
 * Declares an empty package-private class with no members or behavior.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

class UnusedPlaceholder
{
}
