// Stand-in for the image loading library's transition type (none is played).
package image.loader.core.request.animation;

/**
 * Stand-in for the image loader's transition type. The stand-in loader plays no transition and
 * hands targets null for it.
 */
public interface ResourceAnimation<R> {
}
