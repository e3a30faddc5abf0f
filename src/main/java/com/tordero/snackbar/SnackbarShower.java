package com.tordero.snackbar;

/**
 * The name some screens show snackbars through; it is the same queue as SnackbarManager.
 */
public class SnackbarShower extends SnackbarManager {
}
