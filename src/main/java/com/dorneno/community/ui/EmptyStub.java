/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorneno.community.ui;

class EmptyStub {
}
