/*
 * An event with no data, so only its type carries meaning.
 */
package mobi.ixvaren.app.lib.event;

public class TransformUpdatedEvent {
}
