/*
 * Two constants, None and Media, with no further state or behavior.
 */
package app.chapter;

public enum MediaType {
  None, Media;

    MediaType() {
    }
}
