/*
 * Declares an empty package-private class with no members.
 */
package com.lorravel.pull.refresh;

class UnusedPlaceholder {
}
