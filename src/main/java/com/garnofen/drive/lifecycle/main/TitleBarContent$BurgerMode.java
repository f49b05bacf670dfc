/*
 * Whether the title bar's leading button is a hamburger or back.
 */
package com.garnofen.drive.lifecycle.main;

public enum TitleBarContent$BurgerMode {
        HAMBURGER,
        BACK
    }
