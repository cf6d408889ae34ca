/*
 * Has no members, so any meaning lies in its type alone.
 */
package mobi.ixvaren.app.ffeditor.events;

public class Reserve {
}
