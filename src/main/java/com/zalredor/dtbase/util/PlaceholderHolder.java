/*
 * Declares an empty package-private class with no members.
 */
package com.zalredor.dtbase.util;

class PlaceholderHolder {
}
