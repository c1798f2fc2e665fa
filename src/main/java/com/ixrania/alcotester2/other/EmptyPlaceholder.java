/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.ixrania.alcotester2.other;

class EmptyPlaceholder {}
