/*
 * Empty package-private class with no members or behaviour.
 */
package mobi.ixvaren.app.ffeditor;

class Placeholder {
}
