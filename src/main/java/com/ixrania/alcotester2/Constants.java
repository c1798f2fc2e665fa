/*
 * Final class that declares no members and no constructor.
 */
package com.ixrania.alcotester2;

public final class Constants {
}
