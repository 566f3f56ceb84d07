// Stand-in for a value type of a library that is not served here; only its name is used.
package v2;

/** Opaque endpoint value. */
public final class Endpoint {
}
