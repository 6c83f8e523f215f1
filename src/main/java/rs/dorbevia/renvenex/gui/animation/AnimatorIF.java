/*
 * Declares an empty interface, so implementing it adds no methods or behaviour.
 */
package rs.dorbevia.renvenex.gui.animation;

public interface AnimatorIF {
}
