/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zalredor.dthybridlib.bridge.model;

class AuthMarker {
}
