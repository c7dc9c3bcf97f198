/*
 * Behaves exactly as the support library FileProvider, under its own class name.
 */
package com.mivorio.dev623844.app667774;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
