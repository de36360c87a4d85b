/*
 * Declares an empty class with no fields or methods.
 */
package com.aldato.appv2.ui.fragments.controllers;

public class TCFragment {
}
