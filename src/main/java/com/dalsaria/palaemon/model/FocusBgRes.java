package com.dalsaria.palaemon.model;

/**
 * The background a focusable view asks for while it has focus. No view here sets one.
 */
public class FocusBgRes {
}
