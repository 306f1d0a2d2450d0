// Stand-in for the image loading library's transition type (none is played).
package image.loader.core.request.animation;

public interface ResourceAnimation<R> {
}
