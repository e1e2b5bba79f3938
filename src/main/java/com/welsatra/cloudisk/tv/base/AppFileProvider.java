/*
 * Adds nothing to FileProvider; it only gives the app its own provider class.
 */
package com.welsatra.cloudisk.tv.base;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {

}
