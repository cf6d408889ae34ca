/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prironor.photopicker.adapter;

class PlaceholderHolder {
}
